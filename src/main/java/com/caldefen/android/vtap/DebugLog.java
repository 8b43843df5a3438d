package com.caldefen.android.vtap;

import android.content.Context;

/** The same debug log under the name the server tasks use, with its write form. */
final class DebugLog extends FileLogger {
    private DebugLog(Context context) {
        super(context);
    }

    static DebugLog getInstance(Context context) {
        return new DebugLog(context);
    }

    void write(String message, boolean enabled) {
        log(message, enabled);
    }
}
