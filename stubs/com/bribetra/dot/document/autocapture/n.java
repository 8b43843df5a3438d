// Stand-in for the result of the DOT document capture SDK (com.bribetra.dot.document, absent here): the document's
// type, its image (JPEG) and the text fields read from it.
package com.bribetra.dot.document.autocapture;

import java.util.Map;

public final class n {
    public final String documentType;
    public final byte[] image;
    public final Map<String, String> textFields;

    public n(String documentType, byte[] image, Map<String, String> textFields) {
        this.documentType = documentType;
        this.image = image;
        this.textFields = textFields;
    }
}
