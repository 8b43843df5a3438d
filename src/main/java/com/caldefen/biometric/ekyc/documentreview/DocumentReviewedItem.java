package com.caldefen.biometric.ekyc.documentreview;

/** A document field the user reviewed: its id, line and value. */
public class DocumentReviewedItem {
    public final String fieldId;
    public final int line;
    public final String value;

    public DocumentReviewedItem(String fieldId, int line, String value) {
        this.fieldId = fieldId;
        this.line = line;
        this.value = value;
    }
}
