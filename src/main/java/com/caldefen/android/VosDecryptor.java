/*
 * Decrypts a secure profile through the VosWrapper instance obtained from the Context at
 * construction. A nonzero VosError code is turned into a VGException.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.vguard.VGException;

import vkey.android.vos.VosError;
import vkey.android.vos.VosWrapper;

public final class VosDecryptor {
    private static long[] keys = new long[3];
    public final VosWrapper vosWrapper;

    public VosDecryptor(Context context) {
        vosWrapper = VosWrapper.getInstance(context);
    }

    public final byte[] decryptProfile(byte[] encrypted) throws VGException {
        VosError error = new VosError();
        // The default array length comes from keys[0] XORed with a literal. This array is returned
        // if vosWrapper is null and the fresh VosError reports code 0.
        byte[] output = new byte[(int) keys[0] ^ 0x1dbf877];
        if (vosWrapper != null) {
            // The native call reports failure by filling error in place, not by throwing.
            output = vosWrapper.decryptSecureProfile(encrypted, error);
        }
        // Any nonzero code, negative or positive, throws instead of returning output.
        if (error.getErrorCode() != 0) {
            // throw exception with message
            new StringBuilder(decodeString(""));
            error.getErrorCode();
            throw new VGException(decodeString(""));
        }
        return output;
    }

    static {
        keys[0] = 31193207L;
        keys[1] = 1281202729L;
        keys[2] = 1094497537L;
    }

    public static String decodeString(String encoded) {
        StringBuilder result = new StringBuilder();
        // each character is XORed with a fixed key
        int key = (int) keys[1] ^ 0x4c5d150d;
        // Same fixed-key XOR as ProfileRecord.decodeString, with key, start and step drawn from
        // this class's keys.
        for (int i = (int) keys[0] ^ 0x1dbf877; i < encoded.length(); i += (int) keys[2] ^ 0x413cb500) {
            result.append((char) (encoded.charAt(i) ^ key));
        }
        return result.toString();
    }
}
