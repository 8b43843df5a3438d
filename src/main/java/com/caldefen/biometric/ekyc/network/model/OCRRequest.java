/*
 * eKYC request whose setRequestData stores the JSON string in ocrData, sent with the shared
 * BaseEkycRequest fields.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OCRRequest extends BaseEkycRequest {

    @SerializedName("ocrData")
    @Expose
    public String ocrData;

    @Override
    public void setRequestData(String json) {
        setOcrData(json);
    }

    public void setOcrData(String ocrData) {
        this.ocrData = ocrData;
    }
}
