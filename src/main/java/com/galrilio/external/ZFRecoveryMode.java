/*
 * Recovery modes with fixed integer codes 1, 2 and 3 returned by getValue.
 */
package com.galrilio.external;

public enum ZFRecoveryMode {

    UUID_ONLY(1),
    FACE_SEARCH_ONLY(2),
    UUID_FACESEARCH(3);

    private final int value;

    ZFRecoveryMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
