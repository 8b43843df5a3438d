/*
 * Gson-mapped result for one processed document page: an integer code, the image fields and text
 * fields found on it, and a normalized page image held as a string. The list getters return the
 * stored lists themselves, so a caller that edits one changes this object's state.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DocumentPageDetails implements Serializable {

    public static final long serialVersionUID = 1L;
    @SerializedName("code")
    public int code;

    @SerializedName("imageFields")
    public List<ImageField> imageFields;
    @SerializedName("normalizedImage")
    public String normalizedImage;
    /**
     * Bound to the JSON key "textFields" although the Java name ends in List; the field can be
     * renamed, but the annotation string decides the key and must stay.
     */
    @SerializedName("textFields")
    public List<TextField> textFieldList;

    public int getCode() {
        return code;
    }

    public List<ImageField> getImageFields() {
        return imageFields;
    }

    public String getNormalizedImage() {
        return normalizedImage;
    }

    public List<TextField> getTextFieldList() {
        return textFieldList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImageFields(List<ImageField> imageFields) {
        this.imageFields = imageFields;
    }

    public void setNormalizedImage(String normalizedImage) {
        this.normalizedImage = normalizedImage;
    }

    public void setTextFieldList(List<TextField> textFieldList) {
        this.textFieldList = textFieldList;
    }

    /**
     * Leaves out code and normalizedImage, so logged output shows only the two lists.
     */
    @Override
    public String toString() {
        return "DocumentPage{" +
                ", textFieldList=" + textFieldList +
                ", imageFields=" + imageFields +
                '}';
    }
}
