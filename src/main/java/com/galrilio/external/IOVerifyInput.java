/*
 * Deprecated holder for a single public code string; the no-argument constructor starts it as an
 * empty string rather than null.
 */
package com.galrilio.external;

@Deprecated
public class IOVerifyInput {

    private String publicCode;

    public IOVerifyInput() {
        this.publicCode = "";
    }

    public IOVerifyInput(String publicCode){
        this.publicCode = publicCode;
    }

    public String getPublicCode() {
        return publicCode;
    }

    public void setPublicCode(String publicCode) {
        this.publicCode = publicCode;
    }
}
