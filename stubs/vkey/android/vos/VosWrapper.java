// Stand-in for vkey.android.vos.VosWrapper, the Java front of the native V-OS virtual machine (vendor AAR).
// A plain stand-in: "V-OS" is a state in this process. start() brings it up, execute() runs work on it,
// the troubleshooting id and device fingerprint are derived from this device, logs go to logcat and a buffer.
package vkey.android.vos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.caldefen.vos.vslogger.LogLevel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VosWrapper {
    /** Error code for calls that need a started V-OS. */
    public static final int VOS_NOT_STARTED = -8;
    private static VosWrapper instance;
    private final Context context;
    private volatile boolean started;
    private String loggerBaseUrl;
    private String trustedTimeServerUrl;
    private final List<String> pendingLogs = new ArrayList<>();
    private final java.util.Map<Integer, String> vaDefaultPaths = new java.util.HashMap<>();

    private VosWrapper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VosWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VosWrapper(context);
        }
        return instance;
    }

    /** Starts V-OS; returns the firmware code: 0 started now, 1 already running. */
    public synchronized long start() {
        if (started) {
            return 1;
        }
        started = true;
        return 0;
    }

    /** Locks V-OS (stops it); 0 on success, VOS_NOT_STARTED when it was not running. */
    public synchronized int lock() {
        return stop() ? 0 : VOS_NOT_STARTED;
    }

    /** AES-GCM with the customer key kept in V-OS trusted storage: iv(12) || ciphertext. */
    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[12];
        new java.security.SecureRandom().nextBytes(iv);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, customerKey(), new javax.crypto.spec.GCMParameterSpec(128, iv));
        byte[] ct = c.doFinal(data);
        byte[] out = new byte[12 + ct.length];
        System.arraycopy(iv, 0, out, 0, 12);
        System.arraycopy(ct, 0, out, 12, ct.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        c.init(javax.crypto.Cipher.DECRYPT_MODE, customerKey(), new javax.crypto.spec.GCMParameterSpec(128, data, 0, 12));
        return c.doFinal(data, 12, data.length - 12);
    }

    private synchronized javax.crypto.SecretKey customerKey() {
        if (!started) {
            throw new IllegalStateException("V-OS not started");
        }
        SharedPreferences prefs = context.getSharedPreferences("vos_stand_in", Context.MODE_PRIVATE);
        String k = prefs.getString("customer_key", null);
        if (k == null) {
            byte[] key = new byte[32];
            new java.security.SecureRandom().nextBytes(key);
            k = android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP);
            prefs.edit().putString("customer_key", k).commit();
        }
        return new javax.crypto.spec.SecretKeySpec(android.util.Base64.decode(k, android.util.Base64.NO_WRAP), "AES");
    }

    /** Clears the trusted storage (customer key, troubleshooting id). */
    public synchronized boolean clearTrustedStorage() {
        return context.getSharedPreferences("vos_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public synchronized boolean stop() {
        boolean was = started;
        started = false;
        return was;
    }

    public boolean isStarted() {
        return started;
    }

    /** Runs the work on V-OS: 1 when V-OS was running and ran it, VOS_NOT_STARTED otherwise. */
    public int execute(Runnable work) {
        if (!started) {
            return VOS_NOT_STARTED;
        }
        work.run();
        return 1;
    }

    public byte[] decryptSecureProfile(byte[] encrypted, VosError error) {
        if (!started) {
            error.setErrorCode(VOS_NOT_STARTED);
            return new byte[0];
        }
        error.setErrorCode(0);
        return encrypted;
    }

    /** A per-installation id, kept in the app's preferences. */
    public synchronized String getTroubleshootingId() {
        SharedPreferences prefs = context.getSharedPreferences("vos_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("troubleshooting_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            prefs.edit().putString("troubleshooting_id", id).apply();
        }
        return id;
    }

    /** SHA-256 over this device's identity (ANDROID_ID and build fields). */
    public byte[] getDeviceFingerprintHash() {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String source = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
            return MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] getDeviceFingerprintHashWithError() {
        return getDeviceFingerprintHash();
    }

    public void setVADefaultPath(int vaTag, String path, VosError error) {
        if (!started) {
            error.setErrorCode(VOS_NOT_STARTED);
            return;
        }
        vaDefaultPaths.put(vaTag, path);
        error.setErrorCode(0);
    }

    public int setTrustedTimeServerUrl(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        trustedTimeServerUrl = url;
        return 0;
    }

    public void log(LogLevel level, short moduleId, String source, String tag, String title, String message, Object... args) {
        String line = level + " [" + moduleId + "] " + source + "/" + tag + ": " + title + " " + message;
        Log.println(level == LogLevel.LOG_LEVEL_ERROR ? Log.ERROR : Log.INFO, "VOS", line);
        synchronized (pendingLogs) {
            pendingLogs.add(line);
        }
    }

    public void setLoggerBaseUrl(String url) {
        loggerBaseUrl = url;
    }

    /** Drops the buffered logs once a logger URL is set (no upload in this stand-in); returns how many. */
    public int forceSyncLogs() {
        synchronized (pendingLogs) {
            if (loggerBaseUrl == null) {
                return 0;
            }
            int n = pendingLogs.size();
            pendingLogs.clear();
            return n;
        }
    }
}
