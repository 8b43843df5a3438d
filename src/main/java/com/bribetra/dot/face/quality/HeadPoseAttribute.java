package com.bribetra.dot.face.quality;

/** A measured head pose angle in degrees and whether it is in the preferred range. */
public final class HeadPoseAttribute {
    private final double angle;
    private final boolean preferred;

    public HeadPoseAttribute(double angle, boolean preferred) {
        this.angle = angle;
        this.preferred = preferred;
    }

    public double getAngle() {
        return angle;
    }

    public boolean isPreferred() {
        return preferred;
    }
}
