/*
 * Gson model of e-passport data: cif, extracted payload, troubleshooting id and country code, each
 * with only a setter. It extends no base class, so none of the shared request fields are added to
 * it.
 */
package com.caldefen.biometric.ekyc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EPassportModel {

    @SerializedName("cif")
    @Expose
    public String cif;
    /**
     * The payload is a single string, so any structured data must be serialized by the caller
     * before setExtractedPayload is called.
     */
    @SerializedName("extractedPayload")
    @Expose
    public String extractedPayload;
    @SerializedName("troubleshootingId")
    @Expose
    public String troubleshootingId;
    @SerializedName("countryCode")
    @Expose
    public String countryCode;

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setExtractedPayload(String extractedPayload) {
        this.extractedPayload = extractedPayload;
    }

    public void setTroubleshootingId(String troubleshootingId) {
        this.troubleshootingId = troubleshootingId;
    }
}
