// Stand-in for the generic OTP trusted application's Java front (com.caldefen.tainterface.TaInterface,
// native in the V-OS VM): a TA is loaded by its index in the app's id list, initialised, then holds
// accounts (label + issuer -> Base32 secret, algorithm 0 SHA1 / 1 SHA256 / 2 SHA512, digits, period) and
// computes their TOTP codes (RFC 6238).
package com.caldefen.tainterface;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TaInterface {
    private static final TaInterface INSTANCE = new TaInterface();
    private final Map<String, Object[]> accounts = new HashMap<>();
    private String loaded;
    private boolean initialised;

    public static TaInterface getInstance() {
        return INSTANCE;
    }

    public synchronized boolean load(String[] ids, int taId) {
        if (taId < 0 || taId >= ids.length) {
            return false;
        }
        loaded = ids[taId];
        initialised = false;
        return true;
    }

    public synchronized boolean initialise() {
        initialised = loaded != null;
        return initialised;
    }

    public synchronized boolean addAccount(String label, String issuer, String secret, int algorithm, int digits, int period) {
        byte[] key = base32(secret);
        if (!initialised || key == null || key.length == 0 || algorithm < 0 || algorithm > 2 || digits < 6 || digits > 8
                || period <= 0) {
            return false;
        }
        accounts.put(issuer + ":" + label, new Object[] {key, algorithm, digits, period});
        return true;
    }

    /** The account's current code, or null when the TA is not initialised or the account is unknown. */
    public synchronized String generateOTP(String label, String issuer) {
        Object[] a = accounts.get(issuer + ":" + label);
        if (!initialised || a == null) {
            return null;
        }
        String alg = new String[] {"HmacSHA1", "HmacSHA256", "HmacSHA512"}[(Integer) a[1]];
        try {
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec((byte[]) a[0], alg));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 1000 / (Integer) a[3]).array());
            int o = h[h.length - 1] & 0xF;
            int bin = ((h[o] & 0x7F) << 24) | ((h[o + 1] & 0xFF) << 16) | ((h[o + 2] & 0xFF) << 8) | (h[o + 3] & 0xFF);
            int digits = (Integer) a[2];
            return String.format("%0" + digits + "d", bin % (int) Math.pow(10, digits));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] base32(String s) {
        if (s == null) {
            return null;
        }
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char c : s.toUpperCase().replace("=", "").replace(" ", "").toCharArray()) {
            int v = alphabet.indexOf(c);
            if (v < 0) {
                return null;
            }
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xFF);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }
}
