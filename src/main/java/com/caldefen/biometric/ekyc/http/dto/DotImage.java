package com.caldefen.biometric.ekyc.http.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A document page image sent for OCR, base64 JPEG. */
public class DotImage implements Serializable {
    @SerializedName("data")
    public String data;

    public DotImage(String data) {
        this.data = data;
    }
}
