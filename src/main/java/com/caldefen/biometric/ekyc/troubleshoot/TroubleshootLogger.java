package com.caldefen.biometric.ekyc.troubleshoot;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's troubleshooting log: lines appended to files/ekyc_troubleshoot.log (and to logcat when asked), which
 * forceSynceLog sends to the logger server and clears.
 */
public class TroubleshootLogger {
    private static TroubleshootLogger instance;
    private final File file;

    TroubleshootLogger(Context context) {
        file = new File(context.getApplicationContext().getFilesDir(), "ekyc_troubleshoot.log");
    }

    public static synchronized TroubleshootLogger getInstance(Context context) {
        if (instance == null || !instance.file.getParentFile().equals(context.getApplicationContext().getFilesDir())) {
            instance = new TroubleshootLogger(context);
        }
        return instance;
    }

    public synchronized void log(String tag, String category, String message, boolean logcat) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + tag + " " + category.trim() + " " + message;
        if (logcat) {
            Log.i(tag, message);
        }
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(line + "\n");
        } catch (IOException e) {
            Log.w(tag, "troubleshoot log: " + e);
        }
    }

    /** The lines logged so far. */
    public synchronized String read() throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8) : "";
    }

    /** Drops the lines logged up to read's text. */
    public synchronized void clear(String sent) throws IOException {
        String rest = read().substring(sent.length());
        Files.write(file.toPath(), rest.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
