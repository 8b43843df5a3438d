/*
 * Pairs an AES helper with a 16-byte random salt, plus Base64 helpers. encrypt prepends the salt
 * so decrypt can split it off again. encrypt, decrypt and encryptSafe pass a VGException through
 * and wrap any other failure in a new VGException built from that failure's cause. The Base64
 * helpers instead swallow errors and fall back to an empty array or a decoded default string.
 * encryptSafe adds a null guard in front of encrypt.
 */
package com.caldefen.android;

import android.util.Base64;

import com.caldefen.android.vguard.VGException;

import java.security.SecureRandom;

public class CryptoUtil {

    private static final String EMPTY_STRING = "";

    private CryptoUtil() {
    }

    // Each character is XOR-ed with a fixed key.
    public static String decodeString(String encoded) {
        StringBuilder decode = new StringBuilder();

        for (int i = 0; i < encoded.length(); i++) {
            // With a fixed key, a given character always maps to the same output, wherever it
            // appears in the string.
            decode.append((char) (encoded.charAt(i) ^ 0xFAA1));
        }

        return decode.toString();
    }

    private static byte[] generateSalt() {
        byte[] salt = new byte[16];
        try {
            // Forces DeviceInfo2's static initializer to run before random bytes are drawn.
            DeviceInfo2.initialize();
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(salt);
        } catch (Exception e) {
        }
        return salt;
    }

    public static byte[] base64Decode(byte[] src) {
        // Returns an empty array, not null, when decoding throws; flag 0 is Base64.DEFAULT.
        byte[] des = new byte[0];
        try {
            des = Base64.decode(src, 0);
        } catch (Exception e) {
        }
        return des;
    }

    // Output is the random salt followed by the encrypted data.
    public static byte[] encrypt(byte[] src, byte[] key) throws VGException {
        byte[] des = new byte[0];
        try {
            byte[] salt = generateSalt();
            byte[] encrypted = AesCipher.encrypt(src, key, salt);
            // The layout is salt then ciphertext. For example, a 16-byte salt and a 32-byte
            // ciphertext give 48 bytes, with the ciphertext starting at index 16.
            byte[] saltAndEncrypted = new byte[salt.length + encrypted.length];
            System.arraycopy(salt, 0, saltAndEncrypted, 0, salt.length);
            System.arraycopy(encrypted, 0, saltAndEncrypted, salt.length, encrypted.length);
            des = saltAndEncrypted;
        } catch (Exception e) {
            // A VGException is rethrown unchanged; any other exception is wrapped with its cause.
            if (e instanceof VGException) {
                throw e;
            } else {
                throw new VGException(decodeString(""), e.getCause());
            }
        }
        return des;

    }

    // return a base64 encoded byte[]
    public static String base64Encode(final byte[] src) {
        // This decoded value is what the method returns when encoding throws.
        String des = decodeString("");
        try {
            byte[] buffer = Base64.encode(src, 0);
            // trim removes the trailing newline that DEFAULT mode appends; line breaks inside long
            // output remain.
            des = new String(buffer).trim().intern();
        } catch (Exception e) {
        }
        return des;
    }

    public static byte[] decrypt(byte[] src, byte[] key) throws VGException {
        byte[] des = new byte[0];
        try {
            byte[] salt = new byte[16];
            // Expects the layout encrypt produces, e.g. 48 bytes split into 16 of salt and 32 of
            // data. Input shorter than 16 bytes gives a negative array size, which the catch turns
            // into a VGException.
            byte[] data = new byte[src.length - salt.length];
            System.arraycopy(src, 0, salt, 0, salt.length);
            System.arraycopy(src, salt.length, data, 0, data.length);
            des = AesCipher.decrypt(data, key, salt);
        } catch (Exception e) {
            if (e instanceof VGException) {
                throw e;
            } else {
                throw new VGException(decodeString(""), e.getCause());
            }
        }
        return des;
    }

    public static byte[] encryptSafe(byte[] src, byte[] key) throws VGException {
        byte[] des = new byte[0];
        // A null src or key returns an empty array instead of throwing.
        if (src != null && key != null) {
            try {
                des = encrypt(src, key);
            } catch (Exception e) {
                if (e instanceof VGException) {
                    throw e;
                } else {
                    throw new VGException(decodeString(""), e.getCause());
                }
            }
        }
        return des;
    }

}
