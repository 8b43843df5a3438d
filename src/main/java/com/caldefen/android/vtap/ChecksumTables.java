package com.caldefen.android.vtap;

/** The activation PIN checksum: each character's weight (by char code) is summed; sum % 53 picks the check character. */
final class ChecksumTables {
    static final char[] alphabet = "23456789ACDEFGHJKLMNPQRTUVWXYZabcdefghijkmnopqrstuvwx".toCharArray();
    static final int[] weights = new int[128];

    static {
        for (int c = 0; c < weights.length; c++) {
            weights[c] = (c * 7) % 53;
        }
    }

    private ChecksumTables() {
    }
}
