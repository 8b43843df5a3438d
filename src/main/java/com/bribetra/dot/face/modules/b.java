package com.bribetra.dot.face.modules;

/** The background uniformity module. */
public final class b extends e {
    public b() {
        super(DotFaceModuleCategory.BACKGROUND_UNIFORMITY, "background_uniformity");
    }
}
