/*
 * Gson-mapped description of one document page as returned inside
 * DotOnboardingUploadDocumentImagesResponse: page name, model metadata id, prediction, normalized
 * image string, and the ImageField and TextField lists found on the page. Every field is public
 * with plain accessors, so Gson and callers both read and write the same state directly. A missing
 * JSON key leaves the matching field null.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DotDocumentPage implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Has no SerializedName annotation, so Gson maps it from the key spelled exactly errorName;
     * renaming the field changes the JSON key it reads.
     */
    public String errorName;
    @SerializedName("imageFields")
    public List<ImageField> imageFields;
    @SerializedName("modelMetadataId")
    public String modelMetadataId;
    @SerializedName("name")
    public String name;
    @SerializedName("normalizedImage")
    public String normalizedImage;
    @SerializedName("prediction")
    public String prediction;
    @SerializedName("textFields")
    public List<TextField> textFields;

    public String getErrorName() {
        return errorName;
    }

    public List<ImageField> getImageFields() {
        return imageFields;
    }

    public String getModelMetadataId() {
        return modelMetadataId;
    }

    public String getName() {
        return name;
    }

    public String getNormalizedImage() {
        return normalizedImage;
    }

    public String getPrediction() {
        return prediction;
    }

    public List<TextField> getTextFields() {
        return textFields;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public void setImageFields(List<ImageField> imageFields) {
        this.imageFields = imageFields;
    }

    public void setModelMetadataId(String modelMetadataId) {
        this.modelMetadataId = modelMetadataId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalizedImage(String normalizedImage) {
        this.normalizedImage = normalizedImage;
    }

    public void setPrediction(String prediction) {
        this.prediction = prediction;
    }

    public void setTextFields(List<TextField> textFields) {
        this.textFields = textFields;
    }

    /**
     * Lists every field except normalizedImage, so a logged page never includes the image string;
     * the lists print through ImageField and TextField toString.
     */
    @Override
    public String toString() {
        return "DocumentPage{" +
                "imageFields=" + imageFields +
                ", modelMetadataId='" + modelMetadataId + '\'' +
                ", name='" + name + '\'' +
                ", prediction='" + prediction + '\'' +
                ", textFieldList=" + textFields +
                ", errorName='" + errorName + '\'' +
                '}';
    }
}
