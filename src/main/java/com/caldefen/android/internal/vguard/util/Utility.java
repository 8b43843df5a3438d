package com.caldefen.android.internal.vguard.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

    /** The bytes as lower-case hex digits, two a byte (the secure keyboard's clipboard form). */
    public static char[] toHexChars(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[2 * i] = Character.forDigit((bytes[i] >> 4) & 0xF, 16);
            hex[2 * i + 1] = Character.forDigit(bytes[i] & 0xF, 16);
        }
        return hex;
    }

    /** A time in milliseconds as local date and time ("yyyy-MM-dd HH:mm:ss"), as the device fingerprint reports it. */
    public static String formatTimestamp(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(millis));
    }

    /** Whether there is an active network. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        return manager != null && manager.getActiveNetwork() != null;
    }

    /** Whether the active network reaches the internet. */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Whether the text is Base64. */
    public static boolean isValid(String text) {
        try {
            Base64.decode(text, Base64.DEFAULT);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The text's UTF-8 digest as lower-case hex. */
    public static String hash(String text, SHAMode mode) throws NoSuchAlgorithmException {
        return new String(toHexChars(MessageDigest.getInstance(mode.algorithm).digest(text.getBytes(StandardCharsets.UTF_8))));
    }
}
