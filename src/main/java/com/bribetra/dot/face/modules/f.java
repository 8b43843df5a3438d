package com.bribetra.dot.face.modules;

/** The face detection module. */
public final class f extends e {
    public f() {
        super(DotFaceModuleCategory.DETECTION, "detection");
    }
}
