package com.bribetra.dot.face.autocapture.steps;

/** The step face auto-capture waits at: the first quality check a frame fails, or CAPTURING. */
public enum CaptureStepId {
    PRESENCE,
    POSITION,
    PROXIMITY,
    LIGHT,
    CAPTURING
}
