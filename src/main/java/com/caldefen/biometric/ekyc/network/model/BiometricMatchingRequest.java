/*
 * Biometric request that adds a transaction decision and a transaction id, each set through its
 * setter; the payload and shared fields come from BiometricRequest and BaseEkycRequest.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BiometricMatchingRequest extends BiometricRequest {
    @SerializedName("transactionDecision")
    @Expose
    public String transactionDecision;
    @SerializedName("transactionId")
    @Expose
    public String transactionId;

    public void setTransactionDecision(String transactionDecision) {
        this.transactionDecision = transactionDecision;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
