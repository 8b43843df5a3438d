/*
 * Immutable holder for a person's extra details: a nested NameOfHolder, several single strings and
 * four string lists. Instances come only from the static of factory, and getters return each value
 * exactly as stored. Nulls are accepted, and lists are kept by reference, so changes made through
 * the caller's list remain visible here.
 */
package com.bribetra.dot.nfc;

import java.util.List;

public final class AdditionalPersonalDetails {
    /**
     * The nested name is printed by toString through NameOfHolder's own multi-line toString, which
     * indents nothing and so follows straight on.
     */
    private final NameOfHolder nameOfHolder;
    private final List<String> otherNames;
    private final String personalNumber;
    private final String fullDateOfBirth;
    /**
     * Place of birth, address, other names and other document numbers are lists rather than single
     * strings, each stored and returned by reference.
     */
    private final List<String> placeOfBirth;
    private final List<String> address;
    private final String telephone;
    private final String profession;
    private final String title;
    private final String personalSummary;
    private final List<String> otherValidTravelDocumentNumbers;
    private final String custodyInformation;

    /**
     * The constructor is private, so instances come only from of.
     */
    private AdditionalPersonalDetails(NameOfHolder nameOfHolder, List<String> otherNames, String personalNumber, String fullDateOfBirth, List<String> placeOfBirth, List<String> address, String telephone, String profession, String title, String personalSummary, List<String> otherValidTravelDocumentNumbers, String custodyInformation) {
        this.nameOfHolder = nameOfHolder;
        this.otherNames = otherNames;
        this.personalNumber = personalNumber;
        this.fullDateOfBirth = fullDateOfBirth;
        this.placeOfBirth = placeOfBirth;
        this.address = address;
        this.telephone = telephone;
        this.profession = profession;
        this.title = title;
        this.personalSummary = personalSummary;
        this.otherValidTravelDocumentNumbers = otherValidTravelDocumentNumbers;
        this.custodyInformation = custodyInformation;
    }

    /**
     * The twelve positional arguments are mostly String, so swapped arguments still compile.
     * Callers must follow this exact order, which matches the field order.
     */
    public static AdditionalPersonalDetails of(NameOfHolder nameOfHolder, List<String> otherNames, String personalNumber, String fullDateOfBirth, List<String> placeOfBirth, List<String> address, String telephone, String profession, String title, String personalSummary, List<String> otherValidTravelDocumentNumbers, String custodyInformation) {
        return new AdditionalPersonalDetails(nameOfHolder, otherNames, personalNumber, fullDateOfBirth, placeOfBirth, address, telephone, profession, title, personalSummary, otherValidTravelDocumentNumbers, custodyInformation);
    }

    public List<String> getAddress() {
        return address;
    }

    public String getCustodyInformation() {
        return custodyInformation;
    }

    public String getFullDateOfBirth() {
        return fullDateOfBirth;
    }

    public NameOfHolder getNameOfHolder() {
        return nameOfHolder;
    }

    public List<String> getOtherNames() {
        return otherNames;
    }

    public List<String> getOtherValidTravelDocumentNumbers() {
        return otherValidTravelDocumentNumbers;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public String getPersonalSummary() {
        return personalSummary;
    }

    public List<String> getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getProfession() {
        return profession;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // String fields are single-quoted, so a null telephone prints as telephone='null'. Lists
        // and the nested name print unquoted through their own toString, and each field sits on
        // its own line.
        return "AdditionalPersonalDetails{" +
                "\nnameOfHolder=" + nameOfHolder +
                ",\notherNames=" + otherNames +
                ",\npersonalNumber='" + personalNumber + '\'' +
                ",\nfullDateOfBirth='" + fullDateOfBirth + '\'' +
                ",\nplaceOfBirth=" + placeOfBirth +
                ",\naddress=" + address +
                ",\ntelephone='" + telephone + '\'' +
                ",\nprofession='" + profession + '\'' +
                ",\ntitle='" + title + '\'' +
                ",\npersonalSummary='" + personalSummary + '\'' +
                ",\notherValidTravelDocumentNumbers=" + otherValidTravelDocumentNumbers +
                ",\ncustodyInformation='" + custodyInformation + '\'' +
                ",\n}";
    }
}
