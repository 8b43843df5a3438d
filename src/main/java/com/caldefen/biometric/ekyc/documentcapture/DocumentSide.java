package com.caldefen.biometric.ekyc.documentcapture;

/**
 * Side of the document
 */
public enum DocumentSide {

    /**
     * Marks which face of a document a captured field was found on.
     */
    FRONT, BACK
}
