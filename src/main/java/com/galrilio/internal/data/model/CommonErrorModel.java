package com.galrilio.internal.data.model;

/** Error of one API request: the HTTP status or a local code (2001, 2003, 2005) and its text. */
public class CommonErrorModel {
    private int code;
    private String error;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getError() { return error; }

    public void setError(String error) { this.error = error; }
}
