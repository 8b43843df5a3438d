package com.galrilio.external;

public enum COSEAlgorithm {
    /**
     * ECDSA with SHA-256
     */
    ES256(-7),
    /**
     * ECDSA with SHA-384
     */
    ES384(-35),
    /**
     * ECDSA with SHA-512
     */
    ES512(-36),
    EdDSA(-8),
    NONE(-1);

    /**
     * Holds the signed COSE algorithm identifier, such as -7 for ES256.
     */
    private final int value;

    COSEAlgorithm(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
