package com.caldefen.android.vtap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/** Text, network and file helpers of the VTap SDK. */
final class StringUtils {
    private StringUtils() {
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /** Moves dir/name into destDir (made if missing). */
    static boolean moveFile(String dir, String name, String destDir) {
        File dest = new File(destDir);
        return (dest.isDirectory() || dest.mkdirs()) && new File(dir, name).renameTo(new File(dest, name));
    }
}
