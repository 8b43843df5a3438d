/*
 * Holds one API response as a raw result string and an error model; both start null, and the
 * setters apply no checks.
 */
package com.galrilio.internal.data.model;

public class APIRespond {
    private String result;
    private CommonErrorModel error;

    public CommonErrorModel getError() {
        return this.error;
    }

    public String getResult() {
        return this.result;
    }

    public void setError(CommonErrorModel commonErrorModel) {
        this.error = commonErrorModel;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
