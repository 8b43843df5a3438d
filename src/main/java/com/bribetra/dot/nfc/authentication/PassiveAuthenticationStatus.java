/*
 * Passive authentication outcome, including the case where no authority certificates were
 * supplied.
 */
package com.bribetra.dot.nfc.authentication;

public enum PassiveAuthenticationStatus {

    SUCCESS,
    FAILED,
    NOT_SUPPORTED,
    AUTHORITY_CERTIFICATES_NOT_PROVIDED,
}
