/*
 * Search algorithm choices mapped to integer codes 1 and 2 through getValue.
 */
package com.galrilio.external;

public enum ZFSearchAlgorithm {

    BRUTE_FORCE(1),
    FAST(2);

    private final int value;

    ZFSearchAlgorithm(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
