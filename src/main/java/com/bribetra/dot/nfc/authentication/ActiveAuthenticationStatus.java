/*
 * Outcome of active authentication: succeeded, failed, or not supported by the document.
 */
package com.bribetra.dot.nfc.authentication;

public enum ActiveAuthenticationStatus {

    SUCCESS,
    FAILED,
    NOT_SUPPORTED,
}
