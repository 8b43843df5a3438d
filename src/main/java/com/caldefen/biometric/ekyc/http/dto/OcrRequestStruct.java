/*
 * Gson-mapped request body carrying two strings, "cif" and "ocrDocument", written under those
 * exact JSON keys; unset fields stay null and Gson omits null fields by default.
 */
package com.caldefen.biometric.ekyc.http.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OcrRequestStruct implements Serializable {

    @SerializedName("cif")
    public String cif;

    @SerializedName("ocrDocument")
    public String ocrDocument;

    public String getCif(){
        return  cif;
    }

    public String getOcrDocument(){
        return this.ocrDocument;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setOcrDocument(String ocrDocument) {
        this.ocrDocument = ocrDocument;
    }
}
