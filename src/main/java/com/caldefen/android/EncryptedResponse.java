/*
 * Turns a framed response into header fields plus ciphertext, and decrypts that ciphertext to JSON
 * on request. The constructor trims a fixed prefix and suffix from the raw bytes and
 * base64-decodes the rest with CryptoUtil. It then reads a little-endian header of four version
 * bytes, a flag byte, an 8-byte timestamp, the nonce and a 4-byte offset. Signature and ciphertext
 * are copied from the position given by a fixed header length plus that offset. decryptToJson
 * later feeds the ciphertext and a caller-supplied key to CryptoUtil.decrypt and caches the parsed
 * result.
 */
package com.caldefen.android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

public final class EncryptedResponse {
    public String version;
    public byte flag;
    public byte[] nonce;
    public byte[] cipherText;
    private JSONObject json;
    private final byte[] signature;
    private long timestamp;
    private int dataOffset;

    /**
     * Every length and offset in the constructor is one of these entries XORed with a constant, so
     * the key table and the constants must change together.
     */
    private static long[] xorKeys = new long[10];

    static {
        xorKeys[0] = 909039024L;
        xorKeys[1] = 1524140816L;
        xorKeys[2] = 977400275L;
        xorKeys[3] = 874392138L;
        xorKeys[4] = 1258939701L;
        xorKeys[5] = 1872201049L;
        xorKeys[6] = 820619212L;
        xorKeys[7] = 714003587L;
        xorKeys[8] = 928897622L;
        xorKeys[9] = 114653420L;

    }

    public EncryptedResponse(byte[] raw) {
        this.signature = new byte[(int) xorKeys[0] ^ 0x362ed5a0];
        // The base64 text lies between a fixed-length prefix and a fixed-length suffix of the raw
        // frame.
        byte[] base64Encoded = Arrays.copyOfRange(raw, (int) xorKeys[1] ^ 0x5ad88b10, raw.length - ((int) xorKeys[2] ^ 0x3a41f1d1));
        byte[] decoded = CryptoUtil.base64Decode(base64Encoded);
        ByteBuffer byteBuffer;
        try {
            byteBuffer = ByteBuffer.wrap(decoded);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.nonce = new byte[(int) xorKeys[3] ^ 0x341e2a6a];

            this.version =
                    (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF);
            this.flag = byteBuffer.get();
            this.timestamp = byteBuffer.getLong();
            // The nonce is filled with exactly as many bytes as its array holds; a short buffer
            // throws BufferUnderflowException, which the catch below does not handle.
            byteBuffer.get(this.nonce);
            this.dataOffset = byteBuffer.getInt();
            System.arraycopy(decoded, ((int) xorKeys[4] ^ 0x4b09e504) + this.dataOffset, this.signature, (int) xorKeys[1] ^ 0x5ad88b10,
                    this.signature.length);
            // The ciphertext runs from the copy position to the end. An offset past the end makes
            // this size negative, which throws NegativeArraySizeException out of the constructor.
            this.cipherText = new byte[decoded.length - ((int) xorKeys[4] ^ 0x4b09e504) - this.dataOffset];
            System.arraycopy(decoded, ((int) xorKeys[4] ^ 0x4b09e504) + this.dataOffset, this.cipherText, (int) xorKeys[1] ^ 0x5ad88b10,
                    this.cipherText.length);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            byteBuffer = ByteBuffer.wrap(decoded);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.nonce = new byte[(int) xorKeys[5] ^ 0x6f978569];

            this.version =
                    (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF) + decodeString("")
                            + (byteBuffer.get() & 0xFF);
            this.flag = byteBuffer.get();
            this.timestamp = byteBuffer.getLong();
            byteBuffer.get(this.nonce);
            this.dataOffset = byteBuffer.getInt();
            System.arraycopy(decoded, ((int) xorKeys[6] ^ 0x30e9a78d) + this.dataOffset, this.signature,
                    (int) xorKeys[1] ^ 0x5ad88b10, this.signature.length);
            this.cipherText = new byte[decoded.length - ((int) xorKeys[6] ^ 0x30e9a78d) - this.dataOffset];
            System.arraycopy(decoded, ((int) xorKeys[6] ^ 0x30e9a78d) + this.dataOffset, this.cipherText, (int) xorKeys[1] ^ 0x5ad88b10,
                    this.cipherText.length);
        }

    }

    // XORs each character with a fixed 16-bit key and its index.
    public static String decodeString(String str) {
        StringBuilder res = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            char character = str.charAt(i);
            // The index is folded modulo 0xffff before being XORed with the character and the
            // fixed key.
            res.append((char) (i % 0xffff ^ (character ^ 0xb14a)));
        }

        return res.toString();
    }

    /**
     * Any failure in decryption or JSON parsing is swallowed, so the result is null if no call has
     * succeeded yet, or the object from an earlier successful call.
     */
    public final JSONObject decryptToJson(byte[] key) {
        try {
            byte[] cleartext = CryptoUtil.decrypt(this.cipherText, key);


            String jsonData = new String(cleartext, StandardCharsets.UTF_8);
            this.json = new JSONObject(jsonData);
        } catch (Exception exception) {}

        return this.json;
    }
}
