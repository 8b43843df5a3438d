package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

/** The SDK's event log: each entry goes to the local store ("category/event: message"). */
public final class EventLogger {
    private EventLogger() {
    }

    public static void log(String category, String event, String message, boolean debugOnly) {
        write(category, event, message, debugOnly, DatabaseHandler.LogPriority.NORMAL);
    }

    public static void logEvent(String category, String event, String message, boolean debugOnly) {
        write(category, event, message, debugOnly, DatabaseHandler.LogPriority.NORMAL);
    }

    public static void logError(String category, String event, String message, boolean debugOnly) {
        write(category, event, message, debugOnly, DatabaseHandler.LogPriority.HIGH);
    }

    private static void write(String category, String event, String message, boolean debugOnly,
                              DatabaseHandler.LogPriority priority) {
        DatabaseHandler handler = LogHandlerHolder.databaseHandler;
        if (handler != null) {
            handler.log(LogHandlerHolder.logTag, category + "/" + event + ": " + message, debugOnly, priority);
        }
    }
}
