package com.caldefen.android.internal.vguard.util;

/** The digests Utility.hash makes, by their JCA names. */
public enum SHAMode {
    SHA256("SHA-256");

    public final String algorithm;

    SHAMode(String algorithm) {
        this.algorithm = algorithm;
    }
}
