package com.bribetra.dot.face.view.drawable;

import android.graphics.Canvas;

public abstract class OverlayDrawable {
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void draw(Canvas canvas);
}
