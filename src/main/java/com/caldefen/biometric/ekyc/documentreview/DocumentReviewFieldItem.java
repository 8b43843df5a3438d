package com.caldefen.biometric.ekyc.documentreview;

import com.caldefen.biometric.ekyc.documentcapture.DocumentSide;

import java.io.Serializable;

/**
 * A {@link DocumentReviewItem} for which the user can read and edit the value.
 */
public class DocumentReviewFieldItem extends DocumentReviewItem
        implements Serializable {

    /**
     * Fixed serialization version. Change it if a field change would break reading items
     * serialized earlier.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Fields are public as well as having setters, so values can be changed without going through
     * the setters.
     */
    public String fieldId;
    public String name;
    public String value;
    public DocumentSide documentSide;
    /**
     * An int that is never set reads 0, which matches the getter's "or 0" for an unknown line.
     */
    public int line;
    /**
     * setValue does not check this flag. Any read-only rule is up to the caller.
     */
    public boolean readonly;
    public boolean confirmed;
    /**
     * Defaults to 0.0 until setScore is called.
     */
    public float score;

    /**
     * The ID of this field.
     *
     * @return The field ID.
     */
    public String getFieldId() {
        return fieldId;
    }

    /**
     * The name of the field.
     *
     * @return The field name, or null.
     */
    public String getName() {
        return name;
    }

    /**
     * The value of this field as a string.
     *
     * @return The field value.
     */
    public String getValue() {
        return value;
    }

    /**
     * The document side in which this field was found.
     *
     * @return The document side.
     */
    public DocumentSide getDocumentSide() {
        return documentSide;
    }

    /**
     * The line of the document in which this field was found.
     *
     * @return The line number, or 0
     */
    public int getLine() {
        return line;
    }

    /**
     * Whether the value of this field is read-only.
     *
     * @return <tt>true</tt> when the field is read-only, <tt>false</tt> otherwise.
     */
    public boolean isReadonly() {
        return readonly;
    }

    /**
     * Whether the end-user confirmed the value of this field.
     *
     * @return <tt>true</tt> when the end-user has confirmed the value, <tt>false</tt> otherwise.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Confidence score of the field.
     *
     * @return Field score.
     */
    public float getScore() {
        return score;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setDocumentSide(DocumentSide documentSide) {
        this.documentSide = documentSide;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
