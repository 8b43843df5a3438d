/*
 * Gson-mapped single line of text from a page, with text, value, a float confidence and a Roi; no
 * field is annotated, so each binds to the JSON key of the same name.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.caldefen.biometric.ekyc.http.dto.Roi;

import java.io.Serializable;

public class TextFieldLine implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Stays 0.0 when the JSON has no "confidence" key, which reads the same as a zero score.
     */
    public float confidence;

    public Roi roi;

    public String text;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String value;

    public float getConfidence() {
        return confidence;
    }

    public Roi getRoi() {
        return roi;
    }

    public String getText() {
        return text;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public void setRoi(Roi roi) {
        this.roi = roi;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "TextFieldLine{" +
                "value='" + value + '\'' +
                ", confidence=" + confidence +
                ", roi=" + roi +
                ", text='" + text + '\'' +
                '}';
    }

}
