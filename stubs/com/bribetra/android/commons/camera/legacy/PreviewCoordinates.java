// Stand-in for the preview coordinate helpers of the DOT vendor's camera base (com.bribetra.android.commons, not shipped here).
package com.bribetra.android.commons.camera.legacy;

import com.bribetra.android.commons.camera.PreviewGeometry;
import com.bribetra.commons.geom.Point;

public final class PreviewCoordinates {
    private PreviewCoordinates() {
    }

    /** A point in preview pixels as a fraction (0..1) of the preview's width and height. */
    public static Point scale(Point point, double previewWidth, double previewHeight) {
        return new Point(point.getX() / previewWidth, point.getY() / previewHeight);
    }

    /** A fractional preview point in the view's pixels, the preview being centred in the view. */
    public static Point toViewPoint(Point point, PreviewGeometry geometry) {
        double width = geometry.getPreviewWidth() * geometry.sizeScale;
        double height = geometry.getPreviewHeight() * geometry.sizeScale;
        return new Point((geometry.viewSize.width() - width) / 2 + point.getX() * width,
                (geometry.viewSize.height() - height) / 2 + point.getY() * height);
    }
}
