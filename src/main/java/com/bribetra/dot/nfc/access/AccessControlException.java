/*
 * Unchecked exception for access-control failures, carrying a message and optionally the
 * underlying cause.
 */
package com.bribetra.dot.nfc.access;

public final class AccessControlException extends RuntimeException {

    public AccessControlException(String msg) {
        super(msg);
    }

    public AccessControlException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
