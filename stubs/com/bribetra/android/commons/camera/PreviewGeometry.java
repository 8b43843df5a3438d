// Stand-in for the preview geometry of the DOT vendor's camera base (com.bribetra.android.commons, not shipped here):
// a frame (preview) of previewSize shown centred in a view of viewSize, scaled by sizeScale.
package com.bribetra.android.commons.camera;

import android.graphics.Rect;

import com.bribetra.android.commons.image.ImageSize;

public final class PreviewGeometry {
    public final ImageSize previewSize;
    public final Rect viewSize;
    public final double sizeScale;

    public PreviewGeometry(ImageSize previewSize, Rect viewSize, CameraPreviewScaleType scaleType) {
        this.previewSize = previewSize;
        this.viewSize = viewSize;
        double sx = viewSize.width() / (double) previewSize.getWidth();
        double sy = viewSize.height() / (double) previewSize.getHeight();
        this.sizeScale = scaleType == CameraPreviewScaleType.FILL ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    public int getPreviewWidth() {
        return previewSize.getWidth();
    }

    public int getPreviewHeight() {
        return previewSize.getHeight();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PreviewGeometry && ((PreviewGeometry) o).viewSize.equals(viewSize)
                && ((PreviewGeometry) o).getPreviewWidth() == getPreviewWidth() && ((PreviewGeometry) o).getPreviewHeight() == getPreviewHeight();
    }

    @Override
    public int hashCode() {
        return viewSize.hashCode() * 31 + getPreviewWidth() * 7 + getPreviewHeight();
    }
}
