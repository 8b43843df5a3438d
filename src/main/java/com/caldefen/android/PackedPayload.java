/*
 * Unpacks a framed payload by trimming a fixed prefix and suffix, base64-decoding the rest and
 * reading a little-endian header. The header holds four version bytes joined by decoded
 * separators, an 8-byte timestamp and a 4-byte size field. Everything after the fixed header
 * length plus that size becomes payload. Any failure during unpacking is rethrown as a
 * VGException.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.VGException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class PackedPayload {
    public final String versionString;
    public final byte[] payload;
    private final long timestamp;
    private final int payloadSize;

    public PackedPayload(byte[] raw) throws VGException {
        try {
            byte[] base64Encoded = Arrays.copyOfRange(raw,
                    (int) xorKeys[0] ^ 0x6bc62a78,
                    raw.length - ((int) xorKeys[1] ^ 0x36891bef));
            byte[] packed = CryptoUtil.base64Decode(base64Encoded);
            ByteBuffer byteBuffer = ByteBuffer.wrap(packed);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.versionString =
                    (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF);
            this.timestamp = byteBuffer.getLong();

            // This value is used as a count of bytes to skip after the header, not as the length
            // of payload.
            this.payloadSize = byteBuffer.getInt();

            // The payload is the remainder of the packed bytes, so the header length plus
            // payloadSize must not exceed packed.length.
            this.payload = new byte[packed.length
                    - ((int) xorKeys[2] ^ 0x690e77e5)
                    - payloadSize];

            System.arraycopy(packed,
                    ((int) xorKeys[2] ^ 0x690e77e5) + payloadSize,
                    payload,
                    (int) xorKeys[0] ^ 0x6bc62a78,
                    payload.length);

        } catch (Throwable e) {
            throw new VGException(decodeString(""));
        }
    }

    /**
     * Although declared below the constructor, this table is filled by the static initializer when
     * the class loads, before any instance is built.
     */
    private static long[] xorKeys = new long[7];

    static {
        xorKeys[0] = 1808149112L;
        xorKeys[1] = 914955245L;
        xorKeys[2] = 1762555893L;
        xorKeys[3] = 773051964L;
        xorKeys[4] = 720555288L;
        xorKeys[5] = 413437534L;
        xorKeys[6] = 574865753L;
    }

    // XORs each character with the output of a 16-bit LFSR.
    public static String decodeString(String str) {
        int lfsr = 0xe4f9;
        StringBuilder res = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            int feedback = lfsr ^ (lfsr >> 2) ^ (lfsr >> 3) ^ (lfsr >> 5);
            lfsr = (char) (lfsr >> 1 | (char) (feedback & 1) << 15);
            char ch = str.charAt(i);
            res.append((char) (ch ^ lfsr));
        }
        return res.toString();
    }
}
