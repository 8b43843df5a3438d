/*
 * Gson-mapped pair of name parts for a document holder, read from "primaryIdentifier" and
 * "secondaryIdentifier"; TravelDocument nests it under "nameOfHolder". Either part stays null when
 * its key is absent, so a caller needs to null-check each before use.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NameOfHolder implements Serializable {

    @SerializedName("primaryIdentifier")
    public String primaryIdentifier;
    @SerializedName("secondaryIdentifier")
    public String secondaryIdentifier;

    public String getPrimaryIdentifier() {
        return primaryIdentifier;
    }

    public String getSecondaryIdentifier() {
        return secondaryIdentifier;
    }

    public void setPrimaryIdentifier(String primaryIdentifier) {
        this.primaryIdentifier = primaryIdentifier;
    }

    public void setSecondaryIdentifier(String secondaryIdentifier) {
        this.secondaryIdentifier = secondaryIdentifier;
    }
}
