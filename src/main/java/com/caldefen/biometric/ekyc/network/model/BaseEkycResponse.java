/*
 * Gson model of the common response fields code, detail, message and signature; code, detail and
 * signature have getters, while message is read through its public field.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.network.NetworkModel;

public class BaseEkycResponse extends NetworkModel {
    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("detail")
    public String detail;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("signature")
    public String signature;

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getSignature() {
        return signature;
    }
}
