package com.bribetra.dot.face.quality;

/** A measured face attribute: its raw score and whether it is in the preferred range. */
public final class FaceAttribute {
    private final double score;
    private final boolean preferred;

    public FaceAttribute(double score, boolean preferred) {
        this.score = score;
        this.preferred = preferred;
    }

    public double getScore() {
        return score;
    }

    public boolean isPreferred() {
        return preferred;
    }
}
