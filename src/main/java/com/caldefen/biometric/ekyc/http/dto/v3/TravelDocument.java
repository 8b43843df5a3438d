/*
 * Gson-mapped travel document data read under camelCase keys: dates of birth and expiry, document
 * code and number, issuing state or organization, nationality, sex, and the holder's name as a
 * nested NameOfHolder. Every value is kept as the raw string sent, so dates and codes are not
 * parsed or checked here, and any absent key leaves its field null.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TravelDocument implements Serializable {

    @SerializedName("dateOfBirth")
    public String dateOfBirth;
    @SerializedName("dateOfExpiry")
    public String dateOfExpiry;
    @SerializedName("documentCode")
    public String documentCode;
    @SerializedName("documentNumber")
    public String documentNumber;
    @SerializedName("issuingStateOrOrganization")
    public String issuingStateOrOrganization;
    /**
     * Nested object: a JSON null or missing "nameOfHolder" leaves this null, so reading
     * primaryIdentifier through it needs a null check first.
     */
    @SerializedName("nameOfHolder")
    public NameOfHolder nameOfHolder;
    @SerializedName("nationality")
    public String nationality;
    @SerializedName("sex")
    public String sex;

    /**
     * Getters return the fields unchanged, with no trimming or defaulting.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getIssuingStateOrOrganization() {
        return issuingStateOrOrganization;
    }

    public NameOfHolder getNameOfHolder() {
        return nameOfHolder;
    }

    public String getNationality() {
        return nationality;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Setters store whatever is given, including null.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfExpiry(String dateOfExpiry) {
        this.dateOfExpiry = dateOfExpiry;
    }

    public void setDocumentCode(String documentCode) {
        this.documentCode = documentCode;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setIssuingStateOrOrganization(String issuingStateOrOrganization) {
        this.issuingStateOrOrganization = issuingStateOrOrganization;
    }

    public void setNameOfHolder(NameOfHolder nameOfHolder) {
        this.nameOfHolder = nameOfHolder;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
