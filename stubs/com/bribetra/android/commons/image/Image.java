// Stand-in for the encoded image value of the DOT vendor's shared Android library (not shipped here): an image
// read from a travel document's chip, in its format (JPEG, JPEG 2000, WSQ) as bytes.
package com.bribetra.android.commons.image;

public final class Image {
    private final String mimeType;
    private final byte[] bytes;

    public Image(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
