package com.bribetra.dot.face.modules;

public enum DotFaceModuleId {
    DETECTION_FAST(DotFaceModuleCategory.DETECTION),
    DETECTION_BALANCED(DotFaceModuleCategory.DETECTION),
    BACKGROUND_UNIFORMITY(DotFaceModuleCategory.BACKGROUND_UNIFORMITY),
    EYE_GAZE_LIVENESS(DotFaceModuleCategory.EYE_GAZE_LIVENESS);

    private final DotFaceModuleCategory category;

    DotFaceModuleId(DotFaceModuleCategory category) {
        this.category = category;
    }

    public DotFaceModuleCategory getCategory() {
        return category;
    }
}
