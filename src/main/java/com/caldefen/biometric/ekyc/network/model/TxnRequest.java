/*
 * eKYC request whose setRequestData stores the JSON string in txnData, serialized under the key
 * transactionData.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TxnRequest extends BaseEkycRequest {

    @SerializedName("transactionData")
    @Expose
    public String txnData;

    @Override
    public void setRequestData(String json) {
        setTxnData(json);
    }

    public void setTxnData(String txnData) {
        this.txnData = txnData;
    }
}
