/*
 * Wraps one image, created through of and returned unchanged by its getter. toString embeds the
 * image's own string form.
 */
package com.bribetra.dot.nfc;

public final class DisplayedSignatureOrUsualMark {
    /**
     * The image type is written fully qualified instead of imported, and a null is stored as
     * given.
     */
    private final com.bribetra.android.commons.image.Image displayedSignatureOrUsualMarkImage;

    private DisplayedSignatureOrUsualMark(com.bribetra.android.commons.image.Image displayedSignatureOrUsualMarkImage) {
        this.displayedSignatureOrUsualMarkImage = displayedSignatureOrUsualMarkImage;
    }

    public static DisplayedSignatureOrUsualMark of(com.bribetra.android.commons.image.Image displayedSignatureOrUsualMarkImage) {
        return new DisplayedSignatureOrUsualMark(displayedSignatureOrUsualMarkImage);
    }

    public com.bribetra.android.commons.image.Image getDisplayedSignatureOrUsualMarkImage() {
        return displayedSignatureOrUsualMarkImage;
    }

    @Override
    public String toString() {
        return "DisplayedSignatureOrUsualMark{" +
                "\ndisplayedSignatureOrUsualMarkImage=" + displayedSignatureOrUsualMarkImage +
                ",\n}";
    }
}
