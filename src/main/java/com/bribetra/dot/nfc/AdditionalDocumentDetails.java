/*
 * Immutable holder for document-level details such as issuing authority, issue date and
 * personalization data, created only through the static of factory and read through getters. Each
 * value is stored as given, nulls included. The list is kept by reference and returned as is, so
 * changes made through the caller's list show in this object.
 */
package com.bribetra.dot.nfc;

import java.util.List;

public final class AdditionalDocumentDetails {
    private final String issuingAuthority;
    private final String dateOfIssue;
    private final List<String> otherPersonDetails;
    private final String endorsementsOrObservations;
    private final String taxOrExitRequirements;
    private final String personalizationTime;
    private final String personalizationDeviceSerialNumber;

    /**
     * The constructor is private, so instances come only from of.
     */
    private AdditionalDocumentDetails(String issuingAuthority, String dateOfIssue, List<String> otherPersonDetails, String endorsementsOrObservations, String taxOrExitRequirements, String personalizationTime, String personalizationDeviceSerialNumber) {
        this.issuingAuthority = issuingAuthority;
        this.dateOfIssue = dateOfIssue;
        this.otherPersonDetails = otherPersonDetails;
        this.endorsementsOrObservations = endorsementsOrObservations;
        this.taxOrExitRequirements = taxOrExitRequirements;
        this.personalizationTime = personalizationTime;
        this.personalizationDeviceSerialNumber = personalizationDeviceSerialNumber;
    }

    /**
     * Nothing is validated or converted, so dates and times remain the strings passed in. The
     * seven arguments are positional and mostly String, so swapped arguments still compile.
     */
    public static AdditionalDocumentDetails of(String issuingAuthority, String dateOfIssue, List<String> otherPersonDetails, String endorsementsOrObservations, String taxOrExitRequirements, String personalizationTime, String personalizationDeviceSerialNumber) {
        return new AdditionalDocumentDetails(issuingAuthority, dateOfIssue, otherPersonDetails, endorsementsOrObservations, taxOrExitRequirements, personalizationTime, personalizationDeviceSerialNumber);
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public String getEndorsementsOrObservations() {
        return endorsementsOrObservations;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public List<String> getOtherPersonDetails() {
        return otherPersonDetails;
    }

    public String getPersonalizationDeviceSerialNumber() {
        return personalizationDeviceSerialNumber;
    }

    public String getPersonalizationTime() {
        return personalizationTime;
    }

    public String getTaxOrExitRequirements() {
        return taxOrExitRequirements;
    }

    @Override
    public String toString() {
        // Each field goes on its own line. Strings are single-quoted, so a null prints as 'null'.
        // The list uses its own toString, and the text ends with a comma line before the closing
        // brace.
        return "AdditionalDocumentDetails{" +
                "\nissuingAuthority='" + issuingAuthority + '\'' +
                ",\ndateOfIssue='" + dateOfIssue + '\'' +
                ",\notherPersonDetails=" + otherPersonDetails +
                ",\nendorsementsOrObservations='" + endorsementsOrObservations + '\'' +
                ",\ntaxOrExitRequirements='" + taxOrExitRequirements + '\'' +
                ",\npersonalizationTime='" + personalizationTime + '\'' +
                ",\npersonalizationDeviceSerialNumber='" + personalizationDeviceSerialNumber + '\'' +
                ",\n}";
    }
}
