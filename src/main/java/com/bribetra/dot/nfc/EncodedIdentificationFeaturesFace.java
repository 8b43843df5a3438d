/*
 * Wraps one face image, created only through of and returned unchanged by getFaceImage. toString
 * embeds the image's own string form.
 */
package com.bribetra.dot.nfc;

public final class EncodedIdentificationFeaturesFace {
    /**
     * The type is fully qualified, and null is stored as given.
     */
    private final com.bribetra.android.commons.image.Image faceImage;

    private EncodedIdentificationFeaturesFace(com.bribetra.android.commons.image.Image faceImage) {
        this.faceImage = faceImage;
    }

    public static EncodedIdentificationFeaturesFace of(com.bribetra.android.commons.image.Image faceImage) {
        return new EncodedIdentificationFeaturesFace(faceImage);
    }

    public com.bribetra.android.commons.image.Image getFaceImage() {
        return faceImage;
    }

    @Override
    public String toString() {
        return "EncodedIdentificationFeaturesFace{" +
                "\nfaceImage=" + faceImage +
                ",\n}";
    }
}
