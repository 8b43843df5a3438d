package com.bribetra.dot.face.modules;

/** A module DotFace is initialised with. */
public final class DotFaceModule {
    private final DotFaceModuleId id;

    private DotFaceModule(DotFaceModuleId id) {
        this.id = id;
    }

    public static DotFaceModule of(DotFaceModuleId id) {
        return new DotFaceModule(id);
    }

    public DotFaceModuleId getId() {
        return id;
    }
}
