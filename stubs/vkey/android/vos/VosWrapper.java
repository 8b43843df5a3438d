package vkey.android.vos;

import android.content.Context;
import android.util.Log;

import com.caldefen.vos.vslogger.LogLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the V-OS native wrapper (vendor native SDK): keeps the log lines, the logger and trusted-time
 * URLs, and whether V-OS has been started, in memory.
 */
public class VosWrapper {
    private static VosWrapper instance;
    private final List<String> pendingLogs = new ArrayList<>();
    private String loggerBaseUrl;
    private String trustedTimeServerUrl;
    private boolean started;

    public static synchronized VosWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VosWrapper();
        }
        return instance;
    }

    /** Runs the task inside V-OS: 1 when V-OS is running (the task ran), 0 when it is not. */
    public synchronized int execute(Runnable task) {
        if (!started) {
            return 0;
        }
        task.run();
        return 1;
    }

    /** Marks V-OS as started (what the V-OS firmware start does). */
    public synchronized void start() {
        started = true;
    }

    public synchronized void log(LogLevel level, short moduleId, String module, String tag, String title, String message,
                                 Object[] args) {
        String line = level + " " + moduleId + " " + module + " " + tag + " " + title + ": " + message;
        pendingLogs.add(line);
        Log.println(level == LogLevel.LOG_LEVEL_ERROR ? Log.ERROR : Log.INFO, tag, line);
    }

    /** Hands the pending log lines over to the log server at the logger base URL; here they are dropped. */
    public synchronized void forceSyncLogs() {
        pendingLogs.clear();
    }

    public synchronized void setLoggerBaseUrl(String url) {
        loggerBaseUrl = url;
    }

    /** 0 on success, -1109 (no network time) when the URL is empty. */
    public synchronized int setTrustedTimeServerUrl(String url) {
        trustedTimeServerUrl = url;
        return url == null || url.isEmpty() ? -1109 : 0;
    }
}
