/*
 * eKYC request whose setRequestData stores the given JSON string in biometricdata, sent as
 * biometricData alongside the shared fields of BaseEkycRequest.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BiometricRequest extends BaseEkycRequest {

    @SerializedName("biometricData")
    @Expose
    public String biometricdata;

    @Override
    public void setRequestData(String json) {
        setBiometricdata(json);
    }

    public void setBiometricdata(String biometricdata) {
        this.biometricdata = biometricdata;
    }
}
