package com.bribetra.dot.face.liveness.eyegaze;

import java.io.Serializable;

/** One move of the eye-gaze object: the screen corner it goes to and how long it takes. */
public final class Segment implements Serializable {
    public enum Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    private final Corner targetCorner;
    private final int durationMillis;

    public Segment(Corner targetCorner, int durationMillis) {
        this.targetCorner = targetCorner;
        this.durationMillis = durationMillis;
    }

    public Corner getTargetCorner() {
        return targetCorner;
    }

    public int getDurationMillis() {
        return durationMillis;
    }
}
