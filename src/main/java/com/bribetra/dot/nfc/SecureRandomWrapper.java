package com.bribetra.dot.nfc;

import java.security.SecureRandom;

/** Random challenges for the chip. */
public final class SecureRandomWrapper {
    private final SecureRandom secureRandom;

    public SecureRandomWrapper(SecureRandom secureRandom) {
        this.secureRandom = secureRandom;
    }

    public byte[] nextBytes(int length) {
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        return bytes;
    }
}
