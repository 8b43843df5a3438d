package com.bribetra.dot.face.quality;

/** Glasses found on a face: any glasses, tinted glasses and heavy frames. */
public final class Glasses {
    private final FaceAttribute glasses;
    private final FaceAttribute tintedGlasses;
    private final FaceAttribute heavyFrame;

    public Glasses(FaceAttribute glasses, FaceAttribute tintedGlasses, FaceAttribute heavyFrame) {
        this.glasses = glasses;
        this.tintedGlasses = tintedGlasses;
        this.heavyFrame = heavyFrame;
    }

    public FaceAttribute getGlasses() {
        return glasses;
    }

    public FaceAttribute getTintedGlasses() {
        return tintedGlasses;
    }

    public FaceAttribute getHeavyFrame() {
        return heavyFrame;
    }
}
