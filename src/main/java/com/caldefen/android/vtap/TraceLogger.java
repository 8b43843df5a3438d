package com.caldefen.android.vtap;

import vkey.android.vos.VosWrapper;

/** The server side's log: static log/logError, and info/error through ServerRequestHandler.logger. */
final class TraceLogger {
    static TraceLogger instance;
    static VosWrapper vosWrapper;

    static void log(String tag, String category, String message, boolean enabled) {
        Logger.info(tag, category, message, enabled);
    }

    static void logError(String tag, String category, String message, boolean enabled) {
        Logger.error(tag, category, message, enabled);
    }

    void info(String tag, String category, String message, boolean enabled) {
        Logger.info(tag, category, message, enabled);
    }

    void error(String tag, String category, String message, boolean enabled) {
        Logger.error(tag, category, message, enabled);
    }
}
