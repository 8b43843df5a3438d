/*
 * Checked exception carrying an integer code, a message and a separate detail string; it keeps its
 * own copy of the message and returns that from getMessage instead of Throwable's.
 */
package com.galrilio.external;

public class BaseError extends Exception {

    private int errorCode;
    private String detailError;
    private String message;

    public BaseError(int code, String message, String detailError) {
        super(message);
        errorCode = code;
        this.detailError = detailError;
        this.message = message;
    }

    public BaseError(String message) {
        super(message);
        this.message = message;
    }

    public BaseError(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    /**
     * This constructor leaves message and detailError null and errorCode 0, so getMessage returns
     * null even when the cause has a message.
     */
    public BaseError(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return errorCode;
    }

    public String getDetailError() {
        return detailError;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setDetailError(String detailError) {
        this.detailError = detailError;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "message:" + this.message + " detailError:" + this.detailError + " code:" + this.errorCode;
    }
}
