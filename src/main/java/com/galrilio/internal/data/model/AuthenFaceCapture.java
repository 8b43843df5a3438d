/*
 * Carries a face capture outcome as a message, a public code and two integer result codes, each
 * set separately with no validation.
 */
package com.galrilio.internal.data.model;

public class AuthenFaceCapture {
    /**
     * Initialized so getMessage returns non-null until setMessage is given null; publicCode starts
     * null and the two int codes start at 0.
     */
    private String message = "";
    private String publicCode;
    private int resultCode;
    private int resultCoreCCode;

    public AuthenFaceCapture() {
    }


    public String getMessage() {
        return this.message;
    }


    public String getPublicCode() {
        return this.publicCode;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public int getResultCoreCCode() {
        return this.resultCoreCCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public void setPublicCode(String publicCode) {
        this.publicCode = publicCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultCoreCCode(int resultCoreCCode) {
        this.resultCoreCCode = resultCoreCCode;
    }

}
