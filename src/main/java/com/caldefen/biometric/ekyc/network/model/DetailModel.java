/*
 * Gson model with a customer id and a numeric matching score; the protected no-argument
 * constructor leaves cif null until it is filled.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailModel extends BaseRequestModel {
    @Expose
    @SerializedName("customerId")
    public String customerid;
    @Expose
    @SerializedName("matchingScore")
    public double matchingscore;

    protected DetailModel() {
        super(null);
    }
}
