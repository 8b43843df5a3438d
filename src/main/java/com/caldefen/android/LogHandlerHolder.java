package com.caldefen.android;

import android.app.Activity;
import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.lang.ref.WeakReference;

/** The SDK's process-wide state, set by the engine when it starts. */
public class LogHandlerHolder {
    private static Context context;
    /** The SDK's local store; logHandler is the same store, under the name the lifecycle code reads. */
    public static DatabaseHandler databaseHandler;
    public static DatabaseHandler logHandler;
    public static String logTag = "VGuard";
    /** 1 once V-OS and the profile are up. */
    public static int status;
    /** Secure keyboard on/off. */
    public static boolean enabled;
    /** Clipboard key of the secure keyboard. */
    public static byte[] key;
    public static String expectedMarker;
    public static String serverUrl;
    public static String reportUrl;
    public static String syncInterval;
    public static String sdkVersion = "4.10";
    public static boolean stacktraceEnabled;
    public static int dialogTimeoutMs;
    public static String noBroadcastButtonText;
    public static WeakReference<Activity> activityReference;

    public static Context getContext() {
        return context;
    }

    /** Joins the state to the application: context and the local store. */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (databaseHandler == null) {
            databaseHandler = new DatabaseHandler(context);
        }
        logHandler = databaseHandler;
    }
}
