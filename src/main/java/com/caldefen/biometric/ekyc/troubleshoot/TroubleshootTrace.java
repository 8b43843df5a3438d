package com.caldefen.biometric.ekyc.troubleshoot;

import android.content.Context;

/** Trace entries of the troubleshooting log. */
public final class TroubleshootTrace {
    private final Context context;

    private TroubleshootTrace(Context context) {
        this.context = context;
    }

    public static TroubleshootTrace getInstance(Context context) {
        return new TroubleshootTrace(context);
    }

    public void log(String message, boolean logcat) {
        TroubleshootLogger.getInstance(context).log("VBiometric", "Trace", message, logcat);
    }
}
