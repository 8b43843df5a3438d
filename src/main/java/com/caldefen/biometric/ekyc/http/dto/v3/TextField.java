/*
 * Gson-mapped set of text values read from one document page, as listed in
 * DotDocumentPage.textFields. Each recognised item, such as surname, date_of_birth or
 * document_number, arrives as its own TextFieldValue under a snake_case JSON key, while "lines"
 * carries the raw TextFieldLine list and id names the field set. Any key the page lacks leaves its
 * field null, so a reader must null-check each getter result rather than assume every field is
 * filled.
 */
package com.caldefen.biometric.ekyc.http.dto.v3;

import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.http.dto.field.TextFieldValue;

import java.io.Serializable;
import java.util.List;

public class TextField implements Serializable {
    /**
     * Fixed at 1L; changing it makes objects written earlier by Java serialization fail to read
     * back.
     */
    public static final long serialVersionUID = 1L;
    @SerializedName("address")
    public TextFieldValue address;
    @SerializedName("can")
    public TextFieldValue can;
    /**
     * JSON keys are snake_case while most Java names are camelCase; the annotation string, not the
     * field name, decides the key, so a field can be renamed freely but its annotation must stay
     * as it is.
     */
    @SerializedName("date_of_birth")
    public TextFieldValue dateOfBirth;
    @SerializedName("date_of_expiry")
    public TextFieldValue dateOfExpiry;
    @SerializedName("date_of_issue")
    public TextFieldValue dateOfIssue;
    @SerializedName("district")
    public TextFieldValue district;
    @SerializedName("document_number")
    public TextFieldValue documentNumber;
    /**
     * drivingDategories and its getter and setter are bound to the JSON key "driving_categories".
     */
    @SerializedName("driving_categories")
    public TextFieldValue drivingDategories;
    @SerializedName("full_name")
    public TextFieldValue fullName;
    @SerializedName("given_names")
    public TextFieldValue givenNames;
    /**
     * Unannotated, so Gson binds it to the key "id" by field name; unlike the other members it is
     * a plain String, not a TextFieldValue.
     */
    public String id;
    /**
     * immigration_status and personal_number keep snake_case Java names, so their accessors read
     * getImmigration_status and getPersonal_number.
     */
    @SerializedName("immigration_status")
    public TextFieldValue immigration_status;
    @SerializedName("issuing_authority")
    public TextFieldValue issuingAuthority;
    /**
     * Holds TextFieldLine entries, each with its own text, value, confidence and Roi; null when
     * the page sends no "lines" array, empty when it sends [].
     */
    @SerializedName("lines")
    public List<TextFieldLine> lines;
    @SerializedName("nationality")
    public TextFieldValue nationality;
    @SerializedName("notes")
    public TextFieldValue notes;
    @SerializedName("personal_number")
    public TextFieldValue personal_number;
    @SerializedName("place_of_birth")
    public TextFieldValue placeOfBirth;
    @SerializedName("place_of_issue")
    public TextFieldValue placeOfIssue;
    @SerializedName("sex")
    public TextFieldValue sex;
    @SerializedName("surname")
    public TextFieldValue surname;
    @SerializedName("voters_identification_number")
    public TextFieldValue votersIdentificationNumber;

    /**
     * Getters return the stored references with no copy or default, so an absent key surfaces as
     * null here.
     */
    public TextFieldValue getAddress() {
        return address;
    }

    public TextFieldValue getCan() {
        return can;
    }

    public TextFieldValue getDateOfBirth() {
        return dateOfBirth;
    }

    public TextFieldValue getDateOfExpiry() {
        return dateOfExpiry;
    }

    public TextFieldValue getDateOfIssue() {
        return dateOfIssue;
    }

    public TextFieldValue getDistrict() {
        return district;
    }

    public TextFieldValue getDocumentNumber() {
        return documentNumber;
    }

    public TextFieldValue getDrivingDategories() {
        return drivingDategories;
    }

    public TextFieldValue getFullName() {
        return fullName;
    }

    public TextFieldValue getGivenNames() {
        return givenNames;
    }

    public String getId() {
        return id;
    }

    public TextFieldValue getImmigration_status() {
        return immigration_status;
    }

    public TextFieldValue getIssuingAuthority() {
        return issuingAuthority;
    }

    public List<TextFieldLine> getLines() {
        return lines;
    }

    public TextFieldValue getNationality() {
        return nationality;
    }

    public TextFieldValue getNotes() {
        return notes;
    }

    public TextFieldValue getPersonal_number() {
        return personal_number;
    }

    public TextFieldValue getPlaceOfBirth() {
        return placeOfBirth;
    }

    public TextFieldValue getPlaceOfIssue() {
        return placeOfIssue;
    }

    public TextFieldValue getSex() {
        return sex;
    }

    public TextFieldValue getSurname() {
        return surname;
    }

    public TextFieldValue getVotersIdentificationNumber() {
        return votersIdentificationNumber;
    }

    /**
     * Setters replace the reference outright; passing null clears the field, and Gson then omits
     * it on serialization by default.
     */
    public void setAddress(TextFieldValue address) {
        this.address = address;
    }

    public void setCan(TextFieldValue can) {
        this.can = can;
    }

    public void setDateOfBirth(TextFieldValue dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfExpiry(TextFieldValue dateOfExpiry) {
        this.dateOfExpiry = dateOfExpiry;
    }

    public void setDateOfIssue(TextFieldValue dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public void setDistrict(TextFieldValue district) {
        this.district = district;
    }

    public void setDocumentNumber(TextFieldValue documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDrivingDategories(TextFieldValue drivingDategories) {
        this.drivingDategories = drivingDategories;
    }

    public void setFullName(TextFieldValue fullName) {
        this.fullName = fullName;
    }

    public void setGivenNames(TextFieldValue givenNames) {
        this.givenNames = givenNames;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImmigration_status(TextFieldValue immigration_status) {
        this.immigration_status = immigration_status;
    }

    public void setIssuingAuthority(TextFieldValue issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public void setLines(List<TextFieldLine> lines) {
        this.lines = lines;
    }

    public void setNationality(TextFieldValue nationality) {
        this.nationality = nationality;
    }

    public void setNotes(TextFieldValue notes) {
        this.notes = notes;
    }

    public void setPersonal_number(TextFieldValue personal_number) {
        this.personal_number = personal_number;
    }

    public void setPlaceOfBirth(TextFieldValue placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPlaceOfIssue(TextFieldValue placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public void setSex(TextFieldValue sex) {
        this.sex = sex;
    }

    public void setSurname(TextFieldValue surname) {
        this.surname = surname;
    }

    public void setVotersIdentificationNumber(TextFieldValue votersIdentificationNumber) {
        this.votersIdentificationNumber = votersIdentificationNumber;
    }

    /**
     * The StringBuilder is empty, so the result is always "TextField{}" and no extracted value
     * reaches logs through this method or through DotDocumentPage.toString.
     */
    @Override
    public String toString() {
        return "TextField{" +
                new StringBuilder().toString() +
                '}';
    }

}
