/*
 * Same shape as DotDetailModel, but with an OcrResultV5 under ocrResult; customerid has no getter
 * and is read through its public field.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.http.dto.OcrResultV5;

public class DotDetailV5Model extends BaseRequestModel {

    @Expose
    @SerializedName("customerId")
    public String customerid;
    @Expose
    @SerializedName("ocrResult")
    public OcrResultV5 ocrResult;

    public OcrResultV5 getOcrResult() {
        return ocrResult;
    }

    protected DotDetailV5Model() {
        super(null);
    }
}
