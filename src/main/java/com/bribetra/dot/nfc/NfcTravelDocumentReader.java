package com.bribetra.dot.nfc;

import android.nfc.Tag;

/**
 * NFC reader for travel documents.
 */
public interface NfcTravelDocumentReader {
    /**
     * Reads the travel document from the given NFC tag.
     *
     * @param tag    NFC tag.
     * @param nfcKey Key used to access the document.
     * @return The read travel document.
     */
    TravelDocument read(Tag tag, NfcKey nfcKey);
}
