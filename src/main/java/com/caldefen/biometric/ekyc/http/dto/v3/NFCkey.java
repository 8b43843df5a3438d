/*
 * Gson-mapped set of values returned with an integer code: date of birth, date of expiry and
 * travel document number, each kept as the string received, with no date parsing here.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NFCkey implements Serializable {

    /**
     * Stays 0 when the JSON carries no "code" key, since Gson leaves unmatched primitive fields at
     * their Java default.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("dateOfBirth")
    public String dateOfBirth;
    @SerializedName("dateOfExpiry")
    public String dateOfExpiry;
    @SerializedName("travelDocumentNumber")
    public String travelDocumentNumber;

    public int getCode() {
        return code;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }

    public String getTravelDocumentNumber() {
        return travelDocumentNumber;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfExpiry(String dateOfExpiry) {
        this.dateOfExpiry = dateOfExpiry;
    }

    public void setTravelDocumentNumber(String travelDocumentNumber) {
        this.travelDocumentNumber = travelDocumentNumber;
    }
}
