package com.caldefen.android;

import com.caldefen.android.vguard.VGException;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** CryptoUtil's cipher: AES-CBC (PKCS#5) under SHA-256 of key and salt, the 16-byte salt as IV. */
final class AesCipher {
    private AesCipher() {
    }

    static byte[] encrypt(byte[] data, byte[] key, byte[] salt) throws VGException {
        return run(Cipher.ENCRYPT_MODE, data, key, salt);
    }

    static byte[] decrypt(byte[] data, byte[] key, byte[] salt) throws VGException {
        return run(Cipher.DECRYPT_MODE, data, key, salt);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] salt) throws VGException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key);
            digest.update(salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(digest.digest(), "AES"), new IvParameterSpec(salt));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new VGException(e);
        }
    }
}
