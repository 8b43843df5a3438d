package com.bribetra.dot.face.modules;

import com.bribetra.dot.face.DotFace;

/** Checks that DotFace runs with the modules a feature needs. */
public final class FaceModules {
    private FaceModules() {
    }

    public static void requireCategory(DotFaceModuleCategory category) {
        if (!DotFace.getInstance().isInitialized() || !DotFace.getInstance().isModuleCategoryActive(category)) {
            throw new IllegalStateException("DOT Android Face is not initialized with a " + category + " module.");
        }
    }

    public static void requireModule(DotFaceModuleId id) {
        if (!DotFace.getInstance().isInitialized() || !DotFace.getInstance().isModuleActive(id)) {
            throw new IllegalStateException("DOT Android Face is not initialized with the " + id + " module.");
        }
    }
}
