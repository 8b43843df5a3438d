package com.bribetra.dot.face.modules;

/** A module this SDK build ships, serving one category under its engine name. */
public abstract class e {
    private final DotFaceModuleCategory category;
    private final String name;

    protected e(DotFaceModuleCategory category, String name) {
        this.category = category;
        this.name = name;
    }

    boolean serves(DotFaceModule module) {
        return module.getId().getCategory() == category;
    }

    String name() {
        return name;
    }
}
