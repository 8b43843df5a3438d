package com.caldefen.biometric.ekyc.troubleshoot;

import android.content.Context;

/** Error and plain entries of the troubleshooting log. */
public final class TroubleshootLogger2 {
    private final Context context;

    private TroubleshootLogger2(Context context) {
        this.context = context;
    }

    public static TroubleshootLogger2 getInstance(Context context) {
        return new TroubleshootLogger2(context);
    }

    public void logError(String message, boolean logcat) {
        TroubleshootLogger.getInstance(context).log("VBiometric", "Error", message, logcat);
    }

    public void log(String message, boolean logcat) {
        TroubleshootLogger.getInstance(context).log("VBiometric", "Info", message, logcat);
    }
}
