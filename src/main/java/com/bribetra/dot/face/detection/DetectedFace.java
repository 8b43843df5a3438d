package com.bribetra.dot.face.detection;

import com.bribetra.dot.face.image.BgrRawImage;

/** A camera frame as face auto-capture saw it. */
public final class DetectedFace {
    private final BgrRawImage image;

    public DetectedFace(BgrRawImage image) {
        this.image = image;
    }

    public BgrRawImage getImage() {
        return image;
    }
}
