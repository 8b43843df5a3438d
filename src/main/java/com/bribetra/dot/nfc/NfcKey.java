package com.bribetra.dot.nfc;

/** The MRZ data that opens a travel document's chip: document number, date of birth and expiry (yyMMdd). */
public final class NfcKey {
    private final String documentNumber;
    private final String dateOfBirth;
    private final String dateOfExpiry;

    private NfcKey(String documentNumber, String dateOfBirth, String dateOfExpiry) {
        this.documentNumber = documentNumber;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
    }

    public static NfcKey of(String documentNumber, String dateOfBirth, String dateOfExpiry) {
        return new NfcKey(documentNumber, dateOfBirth, dateOfExpiry);
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }
}
