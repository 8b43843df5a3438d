package com.caldefen.android.internal.vguard.secure.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's encrypted key-value store: each value AES-GCM sealed under this install's random key (kept in its
 * own private file); a null value removes the key. A failed seal or store is a VGException.
 */
public class SecurePreferences {
    private final SharedPreferences values;
    private final SharedPreferences keys;

    public SecurePreferences(Context context) {
        values = context.getSharedPreferences("vguard_secure_prefs", Context.MODE_PRIVATE);
        keys = context.getSharedPreferences("vguard_secure_key", Context.MODE_PRIVATE);
    }

    public static SecurePreferences getInstance(Context context) {
        return new SecurePreferences(context);
    }

    /** The value, or null when absent or unreadable. */
    public String get(String key) {
        String sealed = values.getString(key, null);
        if (sealed == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secret(), new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public void put(String key, String value) throws VGException {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secret(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[12 + sealed.length];
            System.arraycopy(iv, 0, data, 0, 12);
            System.arraycopy(sealed, 0, data, 12, sealed.length);
            if (!values.edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).commit()) {
                throw new VGException("store failed: " + key);
            }
        } catch (java.security.GeneralSecurityException e) {
            throw new VGException(e);
        }
    }

    public void remove(String key) throws VGException {
        if (!values.edit().remove(key).commit()) {
            throw new VGException("remove failed: " + key);
        }
    }

    private synchronized SecretKeySpec secret() {
        String stored = keys.getString("k", null);
        if (stored == null) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            stored = Base64.encodeToString(key, Base64.NO_WRAP);
            keys.edit().putString("k", stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
