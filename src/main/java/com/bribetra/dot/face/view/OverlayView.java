/*
 * Draws a capture progress indicator and one face frame over a camera preview. updateCamera stores
 * the preview geometry once the view has a size, and sizes the indicator from the smaller view
 * side times the fraction given to setSizeFraction, so setSizeFraction should come first. showFace
 * then maps a preview-space center into view coordinates, sets the frame size, progress and color,
 * and schedules a redraw. Both drawables live in one group that is looked up by class, and onDraw
 * paints the visible ones in the group's order.
 */
package com.bribetra.dot.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bribetra.android.commons.camera.PreviewGeometry;
import com.bribetra.android.commons.camera.legacy.PreviewCoordinates;
import com.bribetra.commons.geom.Point;
import com.bribetra.dot.face.R;
import com.bribetra.dot.face.view.drawable.CaptureProgressDrawable;
import com.bribetra.dot.face.view.drawable.FaceFrameDrawable;
import com.bribetra.dot.face.view.drawable.OverlayDrawable;
import com.bribetra.dot.face.view.drawable.OverlayDrawableGroup;

public class OverlayView extends View {
    private PreviewGeometry camera;

    private double previewWidth = 1;
    private double previewHeight = 1;
    private double sizeScale = 1;
    /**
     * This defaults to 0, which gives the progress indicator a size of 0 until setSizeFraction is
     * called.
     */
    private double sizeFraction;

    /**
     * Field initializers run after the super constructor returns, so getContext() already holds
     * the context here.
     */
    private OverlayDrawableGroup overlayDrawables = new OverlayDrawableGroup(
            new CaptureProgressDrawable(getContext()),
            new FaceFrameDrawable(getContext()));

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        overlayDrawables.get(CaptureProgressDrawable.class).setVisible(true);
    }

    private void redraw() {
        setWillNotDraw(false);
        postInvalidate();
    }

    public void setSizeFraction(double sizeFraction) {
        this.sizeFraction = sizeFraction;
    }

    public void updateCamera(PreviewGeometry camera) {
        // These early returns leave camera unchanged, so a later call with the same geometry after
        // layout is not skipped.
        if (camera.equals(this.camera)) return; //camera is updated already
        if (getWidth() == 0) return; //the view is not measured
        if (getHeight() == 0) return; //the view is not measured

        this.camera = camera;

        previewWidth = this.camera.getPreviewWidth();

        previewHeight = this.camera.getPreviewHeight();

        sizeScale = this.camera.sizeScale;

        CaptureProgressDrawable captureProgressDrawable = overlayDrawables.get(CaptureProgressDrawable.class);
        // For example, a 1080 x 1920 view with a fraction of 0.5 gives 540, and the cast truncates
        // any fraction.
        int size = (int) (Math.min(this.camera.viewSize.width(), this.camera.viewSize.height()) * sizeFraction);
        // Each accepted geometry resets the indicator to the invalid-progress color until showFace
        // supplies another.
        captureProgressDrawable.setColor(ContextCompat.getColor(getContext(), R.color.dot_face_auto_capture_progress_invalid));
        captureProgressDrawable.setSize(size);
        captureProgressDrawable.setActive(true);
        redraw();
    }

    public void showFace(Point point, Integer progress, Integer capture, Integer currentFaceSize, boolean mirrorFaceHorizontally) {
        // Nothing changes until updateCamera has accepted a geometry.
        if (camera == null) return;

        {
            CaptureProgressDrawable captureProgressDrawable = overlayDrawables.get(CaptureProgressDrawable.class);
            captureProgressDrawable.setActive(true);

            FaceFrameDrawable faceFrameDrawable = overlayDrawables.get(FaceFrameDrawable.class);
            faceFrameDrawable.setVisible(true);

            // Without both a point and a size, the frame stays visible but its center is cleared
            // to null.
            if (currentFaceSize != null && point != null) {
                Point viewPoint;

                if (mirrorFaceHorizontally) {
                    viewPoint = new Point(camera.previewSize.getWidth() - point.getX(), point.getY());
                } else {
                    viewPoint = point;
                }

                faceFrameDrawable.setCenter(PreviewCoordinates.toViewPoint(PreviewCoordinates.scale(viewPoint, previewWidth, previewHeight), camera));
                faceFrameDrawable.setFaceSize((int) (currentFaceSize * sizeScale));
            } else {
                faceFrameDrawable.setCenter(null);
            }

            captureProgressDrawable.setProgress(progress);

            if (capture != null) {
                // capture is a color resource id that is resolved here, and null keeps the current
                // color.
                captureProgressDrawable.setColor(ContextCompat.getColor(getContext(), capture));
            }
        }
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (final OverlayDrawable drawable : overlayDrawables.getDrawables()) {
            if (drawable.isVisible()) {
                drawable.draw(canvas);
            }
        }
    }
}
