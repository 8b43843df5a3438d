package com.bribetra.dot.face.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bribetra.commons.geom.Point;

/** A circle around the found face. */
public final class FaceFrameDrawable extends OverlayDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point center;
    private int faceSize;

    public FaceFrameDrawable(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public void setFaceSize(int faceSize) {
        this.faceSize = faceSize;
    }

    @Override
    public void draw(Canvas canvas) {
        if (center != null) {
            canvas.drawCircle((float) center.getX(), (float) center.getY(), faceSize / 2f, paint);
        }
    }
}
