package com.caldefen.android.internal.vguard.util;

/** Small helpers of the SDK. */
public final class Utility {
    private Utility() {
    }

    /** The uid this process runs under. */
    public static String getEffectiveUID() {
        return String.valueOf(android.os.Process.myUid());
    }

    /** The Linux user name of this process' uid (u<user>_a<app>, or the uid for system ids). */
    public static String getUID() {
        int uid = android.os.Process.myUid();
        int appId = uid % 100000;
        return appId >= 10000 ? "u" + (uid / 100000) + "_a" + (appId - 10000) : String.valueOf(uid);
    }
}
