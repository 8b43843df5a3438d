/*
 * Four preview modes, identified only by name and ordinal.
 */
package com.galrilio.external;

public enum PreviewType {
    REGISTER, LOGIN, TEST_VERIFY, ID_CARD_IMAGE_VERIFY
}
