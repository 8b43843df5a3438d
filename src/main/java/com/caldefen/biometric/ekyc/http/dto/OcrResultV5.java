package com.caldefen.biometric.ekyc.http.dto;

import com.caldefen.biometric.ekyc.http.dto.v3.TextField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The text fields the OCR server read from a document (v5). */
public class OcrResultV5 implements Serializable {
    @SerializedName("textFields")
    public TextField textFields;
}
