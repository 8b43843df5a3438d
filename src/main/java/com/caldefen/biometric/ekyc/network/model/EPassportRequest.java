/*
 * eKYC request whose setRequestData stores the given JSON string as ePassportData, next to the
 * shared BaseEkycRequest fields.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPassportRequest extends BaseEkycRequest {

    @SerializedName("ePassportData")
    @Expose
    public String epassportData;

    @Override
    public void setRequestData(String json) {
        setEpassportData(json);
    }

    public void setEpassportData(String ePassportData) {
        this.epassportData = ePassportData;
    }
}
