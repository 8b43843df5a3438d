package com.caldefen.android.vguard;

/** Error raised by the device-protection SDK; its message carries the error code. */
public class VGException extends Exception {
    public VGException(String message) {
        super(message);
    }

    public VGException(String message, Throwable cause) {
        super(message, cause);
    }

    public VGException(Throwable cause) {
        super(cause);
    }
}
