package com.bribetra.dot.face.view.drawable;

import java.util.Arrays;
import java.util.List;

public final class OverlayDrawableGroup {
    private final List<OverlayDrawable> drawables;

    public OverlayDrawableGroup(OverlayDrawable... drawables) {
        this.drawables = Arrays.asList(drawables);
    }

    public <T extends OverlayDrawable> T get(Class<T> type) {
        for (OverlayDrawable drawable : drawables) {
            if (type.isInstance(drawable)) {
                return type.cast(drawable);
            }
        }
        throw new IllegalArgumentException("No " + type.getSimpleName() + " in the group.");
    }

    public List<OverlayDrawable> getDrawables() {
        return drawables;
    }
}
