/*
 * Draws up to ten face frames over a camera preview. setCamera stores the preview size and size
 * scale that showFaces later uses to map each face's center and size into view coordinates, so
 * showFaces relies on setCamera having been called first. A fixed pool of ten drawables is built
 * once in the constructor and reused on every call, with unused slots hidden, and onDraw paints
 * only the visible ones.
 */
package com.bribetra.dot.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.bribetra.android.commons.camera.PreviewGeometry;
import com.bribetra.android.commons.camera.legacy.PreviewCoordinates;
import com.bribetra.commons.geom.Point;
import com.bribetra.dot.face.facecapture.face.DetectedFace2;
import com.bribetra.dot.face.view.drawable.FaceFrameDrawable;
import com.bribetra.dot.face.view.drawable.OverlayDrawable;

import java.util.ArrayList;
import java.util.List;

public class FacesOverlayView extends View {
    private PreviewGeometry camera;

    /**
     * These defaults of 1 stay in place until setCamera copies the camera's values.
     */
    private double previewWidth = 1;
    private double previewHeight = 1;
    private double sizeScale = 1;

    private List<FaceFrameDrawable> featureViews;

    public FacesOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFeatureViews();
    }

    /**
     * Clearing the will-not-draw flag makes sure onDraw runs, and postInvalidate schedules the
     * redraw and may be called off the UI thread.
     */
    private void redraw() {
        setWillNotDraw(false);
        postInvalidate();
    }

    private void initFeatureViews() {
        featureViews = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            featureViews.add(new FaceFrameDrawable(getContext()));
        }
    }

    private void setFeaturesVisible(boolean visibility) {
        for (int i = 0; i < 10; i++) {
            featureViews.get(i).setVisible(visibility);
        }
    }

    public void hide() {
        setFeaturesVisible(false);
        invalidate();
    }

    public void setCamera(PreviewGeometry camera) {
        // On the first call the stored camera is null, so equals is false and the values are
        // captured. An equal camera skips both the copy and the redraw.
        if (!camera.equals(this.camera)) {
            this.camera = camera;

            previewWidth = this.camera.getPreviewWidth();

            previewHeight = this.camera.getPreviewHeight();

            sizeScale = this.camera.sizeScale;

            redraw();
        }
    }

    public void showFaces(List<DetectedFace2> faces, boolean mirrorFaceHorizontally) {
        for (int i = 0; i < 10; i++) {
            // Faces past the tenth are ignored, and slots with no matching face are hidden.
            if (i < faces.size()) {
                Point point = faces.get(i).getCenter();

                if (mirrorFaceHorizontally) {
                    // Mirroring flips x across the preview width: a width of 640 and an x of 100
                    // give 540.
                    point = new Point(camera.previewSize.getWidth() - point.getX(), point.getY());
                }

                // The size is scaled and then truncated to int, for example 120 * 1.5 = 180.
                featureViews.get(i).setFaceSize((int) (faces.get(i).getSize() * sizeScale));
                featureViews.get(i).setCenter(PreviewCoordinates.toViewPoint(
                        PreviewCoordinates.scale(point, previewWidth, previewHeight), camera));
                featureViews.get(i).setVisible(true);
            } else {
                featureViews.get(i).setVisible(false);
            }
        }
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (final OverlayDrawable overlayDrawable : featureViews) {
            if (overlayDrawable.isVisible()) {
                overlayDrawable.draw(canvas);
            }
        }
    }
}
