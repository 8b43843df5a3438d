package com.bribetra.dot.face.modules;

/** The eye-gaze liveness module, of the given SDK version. */
public final class g extends e {
    public g(String version) {
        super(DotFaceModuleCategory.EYE_GAZE_LIVENESS, "eye_gaze_liveness-" + version);
    }
}
