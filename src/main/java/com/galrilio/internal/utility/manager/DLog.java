/*
 * Wraps android.util.Log with one method per level, each adding a fixed prefix to the message. It
 * skips the call and returns -1 when the debug flag is off or a required argument is null, and
 * otherwise returns Log's result.
 */
package com.galrilio.internal.utility.manager;

import android.util.Log;

public class DLog {

    private DLog() {
    }

    /**
     * Prepended to every message, but not used by the overloads that take only a Throwable.
     */
    private static String IO_BIOMETRIC_SDK_TAG = "IOBiometric.SDK ";
    /**
     * This flag is private and nothing in the class changes it, so every gated method forwards to
     * Log.
     */
    private static boolean IO_DEBUG = true;

    /**
     * Returns the value from Log.d, or -1 when the call was skipped.
     */
    public static int d(String tag, String msg) {
        if (IO_DEBUG && tag != null && msg != null) {
            return Log.d(tag, IO_BIOMETRIC_SDK_TAG + msg);
        }
        return -1;
    }

    /**
     * The Throwable overloads also need tr to be non-null: a null tr drops the whole message
     * instead of logging it without a stack trace.
     */
    public static int d(String tag, String msg, Throwable tr) {
        if (IO_DEBUG && tag != null && msg != null && tr != null) {
            return Log.d(tag, IO_BIOMETRIC_SDK_TAG + msg, tr);
        }
        return -1;
    }

    /**
     * Ignores IO_DEBUG and logs whenever tag and msg are non-null.
     */
    public static int d_force(String tag, String msg) {
        if (tag != null && msg != null) {
            return Log.d(tag, IO_BIOMETRIC_SDK_TAG + msg);
        }
        return -1;
    }

    public static int e(String tag, String msg) {
        if (IO_DEBUG && tag != null && msg != null) {
            return Log.e(tag, IO_BIOMETRIC_SDK_TAG + msg);
        }
        return -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (IO_DEBUG && tag != null && msg != null && tr != null) {
            return Log.e(tag, IO_BIOMETRIC_SDK_TAG + msg, tr);
        }
        return -1;
    }

    public static int i(String tag, String msg) {
        if (IO_DEBUG && tag != null && msg != null) {
            return Log.i(tag, IO_BIOMETRIC_SDK_TAG + msg);
        }
        return -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (IO_DEBUG && tag != null && msg != null && tr != null) {
            return Log.i(tag, IO_BIOMETRIC_SDK_TAG + msg, tr);
        }
        return -1;
    }

    public static int v(String tag, String msg) {
        if (IO_DEBUG && tag != null && msg != null) {
            return Log.v(tag, IO_BIOMETRIC_SDK_TAG + msg);
        }
        return -1;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (IO_DEBUG && tag != null && msg != null && tr != null) {
            return Log.v(tag, IO_BIOMETRIC_SDK_TAG + msg, tr);
        }
        return -1;
    }

    public static int w(String tag, String msg) {
        if (IO_DEBUG && tag != null && msg != null) {
            return Log.w(tag, IO_BIOMETRIC_SDK_TAG + msg);
        }
        return -1;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (IO_DEBUG && tag != null && msg != null && tr != null) {
            return Log.w(tag, IO_BIOMETRIC_SDK_TAG + msg, tr);
        }
        return -1;
    }

    /**
     * Logs only the throwable's stack trace, with no message or prefix.
     */
    public static int w(String tag, Throwable tr) {
        if (IO_DEBUG && tag != null && tr != null) {
            return Log.w(tag, tr);
        }
        return -1;
    }

    public static int wtf(String tag, String msg) {
        if (IO_DEBUG && tag != null && msg != null) {
            return Log.wtf(tag, IO_BIOMETRIC_SDK_TAG + msg);
        }
        return -1;
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        if (IO_DEBUG && tag != null && msg != null && tr != null) {
            return Log.wtf(tag, IO_BIOMETRIC_SDK_TAG + msg, tr);
        }
        return -1;
    }


    /**
     * Like w(tag, tr), this has no message, so no prefix is added.
     */
    public static int wtf(String tag, Throwable tr) {
        if (IO_DEBUG && tag != null && tr != null) {
            return Log.wtf(tag, tr);
        }
        return -1;
    }

}
