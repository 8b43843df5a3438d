package com.bribetra.dot.face.modules;

public enum DotFaceModuleCategory {
    DETECTION,
    BACKGROUND_UNIFORMITY,
    EYE_GAZE_LIVENESS
}
