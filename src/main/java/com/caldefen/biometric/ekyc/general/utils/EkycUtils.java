package com.caldefen.biometric.ekyc.general.utils;

import android.content.Context;
import android.util.Base64;

import com.caldefen.biometric.ekyc.general.Constants;

import vkey.android.vos.VosWrapper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The common header of eKYC requests: the session key encrypted for the server (RSA-OAEP), the second it was made in,
 * V-OS's troubleshooting id, the customer id the server gave, and a fresh nonce. encryptData encrypts a
 * payload under the session key (AES-CBC, the IV first).
 */
public final class EkycUtils {
    private static final String PREFS = "ekyc_sdk";
    private static final SecureRandom RANDOM = new SecureRandom();

    private EkycUtils() {
    }

    public static String encryptKey(PublicKey publicKey, byte[] sessionKey) {
        try {
            Cipher cipher = Cipher.getInstance(Constants.RSA_ENCRYPTED_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(sessionKey), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptData(byte[] sessionKey, String data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(Constants.AES_ENCRYPTED_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, Constants.AES_KEY_TYPE), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String getOneSecSlot() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    public static String getTroubleshootingId(Context context) {
        return VosWrapper.getInstance(context).getTroubleshootingId();
    }

    public static String getCustomerId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(Constants.TAG_CUSTOMER_ID, "");
    }

    public static void setCustomerId(Context context, String customerId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(Constants.TAG_CUSTOMER_ID, customerId).apply();
    }

    public static String generateNonce() {
        byte[] nonce = new byte[16];
        RANDOM.nextBytes(nonce);
        StringBuilder hex = new StringBuilder();
        for (byte b : nonce) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
