// Stand-in for the exception of the DOT vendor's native face engine front (IFace, com.bribetra.iface; not shipped here).
package com.bribetra.iface;

public final class IFaceException extends RuntimeException {
    public enum ErrorCode {
        LICENSE,
        NOT_INITIALIZED,
        VERIFICATION_VERSION,
        VERIFICATION_INCOMPATIBLE,
        VERIFICATION_CORRUPTED
    }

    private final ErrorCode errorCode;

    public IFaceException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
