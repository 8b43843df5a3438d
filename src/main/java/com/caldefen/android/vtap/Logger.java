package com.caldefen.android.vtap;

import android.util.Log;

import vkey.android.vos.VosWrapper;

/** The SDK's tagged log (tag, category, message); ProvisioningManager, VTapConfigurationManager and the SMP tasks use it. */
final class Logger {
    static Logger instance;
    static VosWrapper vosWrapper;

    static void info(String tag, String category, String message, boolean enabled) {
        if (enabled) {
            Log.i(tag.trim(), category.trim() + ": " + message);
        }
    }

    static void log(String tag, String category, String message, boolean enabled) {
        info(tag, category, message, enabled);
    }

    static void warn(String tag, String category, String message, boolean enabled) {
        if (enabled) {
            Log.w(tag.trim(), category.trim() + ": " + message);
        }
    }

    static void error(String tag, String category, String message, boolean enabled) {
        if (enabled) {
            Log.e(tag.trim(), category.trim() + ": " + message);
        }
    }

    static void logError(String tag, String category, String message, boolean enabled) {
        error(tag, category, message, enabled);
    }
}
