/*
 * Search types with integer codes 1 and 4; the codes are not contiguous.
 */
package com.galrilio.external;

public enum ZFSearchType {
    BASIC(1),
    ADVANCED(4);

    private final int value;

    ZFSearchType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
