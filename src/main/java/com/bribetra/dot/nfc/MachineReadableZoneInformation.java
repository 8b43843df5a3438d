/*
 * Immutable holder for machine-readable-zone fields: a document code, issuing state, nested holder
 * name, nationality, document number, dates, sex and a list of optional data. Instances come only
 * from the static of factory, and getters return stored values unchanged. Nothing is parsed or
 * validated, and the list is kept by reference.
 */
package com.bribetra.dot.nfc;

import java.util.List;

public final class MachineReadableZoneInformation {
    private final String documentCode;
    private final String issuingStateOrOrganization;
    /**
     * This is the same NameOfHolder type used by AdditionalPersonalDetails.
     */
    private final NameOfHolder nameOfHolder;
    private final String nationality;
    private final String documentNumber;
    /**
     * Dates are plain strings with no parsing, so their format is whatever the caller supplied.
     */
    private final String dateOfBirth;
    private final String sex;
    private final String dateOfExpiry;
    /**
     * The optional data is stored and returned by reference, so the caller's later changes show
     * here.
     */
    private final List<String> optionalData;

    private MachineReadableZoneInformation(String documentCode, String issuingStateOrOrganization, NameOfHolder nameOfHolder, String nationality, String documentNumber, String dateOfBirth, String sex, String dateOfExpiry, List<String> optionalData) {
        this.documentCode = documentCode;
        this.issuingStateOrOrganization = issuingStateOrOrganization;
        this.nameOfHolder = nameOfHolder;
        this.nationality = nationality;
        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.sex = sex;
        this.dateOfExpiry = dateOfExpiry;
        this.optionalData = optionalData;
    }

    /**
     * The nine positional arguments are mostly String, and dateOfBirth and dateOfExpiry are easy
     * to swap without a compile error.
     */
    public static MachineReadableZoneInformation of(String documentCode, String issuingStateOrOrganization, NameOfHolder nameOfHolder, String nationality, String documentNumber, String dateOfBirth, String sex, String dateOfExpiry, List<String> optionalData) {
        return new MachineReadableZoneInformation(documentCode, issuingStateOrOrganization, nameOfHolder, nationality, documentNumber, dateOfBirth, sex, dateOfExpiry, optionalData);
    }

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

    public List<String> getOptionalData() {
        return optionalData;
    }

    public String getSex() {
        return sex;
    }

    @Override
    public String toString() {
        // Each field goes on its own line, with strings single-quoted, so a null sex prints as
        // sex='null'. The nested name and the list print through their own toString.
        return "MachineReadableZoneInformation{" +
                "\ndocumentCode='" + documentCode + '\'' +
                ",\nissuingStateOrOrganization='" + issuingStateOrOrganization + '\'' +
                ",\nnameOfHolder=" + nameOfHolder +
                ",\nnationality='" + nationality + '\'' +
                ",\ndocumentNumber='" + documentNumber + '\'' +
                ",\ndateOfBirth='" + dateOfBirth + '\'' +
                ",\nsex='" + sex + '\'' +
                ",\ndateOfExpiry='" + dateOfExpiry + '\'' +
                ",\noptionalData=" + optionalData +
                ",\n}";
    }
}
