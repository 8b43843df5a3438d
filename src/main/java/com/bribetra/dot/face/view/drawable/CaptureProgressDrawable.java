package com.bribetra.dot.face.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** The target circle in the middle of the view, its arc filled by the capture progress (0..100). */
public final class CaptureProgressDrawable extends OverlayDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private boolean active;
    private Integer progress;

    public CaptureProgressDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!active || size == 0) {
            return;
        }
        float cx = canvas.getWidth() / 2f, cy = canvas.getHeight() / 2f, r = size / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, -90, progress == null ? 360 : 360 * progress / 100f, false, paint);
    }
}
