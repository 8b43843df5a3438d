package com.caldefen.biometric.ekyc.http.dto.field;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One text value read from a document. */
public class TextFieldValue implements Serializable {
    @SerializedName("value")
    public String value;

    public String getValue() {
        return value;
    }
}
