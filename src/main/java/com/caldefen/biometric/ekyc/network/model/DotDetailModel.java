/*
 * Gson model pairing a customer id with an OCR result, held as a
 * DotOnboardingUploadDocumentImagesResponse so that it is nested JSON rather than a string; the
 * protected constructor leaves cif null.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.http.dto.DotOnboardingUploadDocumentImagesResponse;

public class DotDetailModel extends BaseRequestModel {

    @Expose
    @SerializedName("customerId")
    public String customerid;
    @Expose
    @SerializedName("ocrResult")
    public DotOnboardingUploadDocumentImagesResponse ocrResult;

    public String getCustomerid() {
        return customerid;
    }

    public DotOnboardingUploadDocumentImagesResponse getOcrResult() {
        return ocrResult;
    }

    protected DotDetailModel() {
        super(null);
    }
}
