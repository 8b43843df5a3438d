// Stand-in for the camera settings of the DOT vendor's camera base (com.bribetra.android.commons, not shipped here).
package com.bribetra.android.commons.camera;

import java.io.Serializable;

public final class CameraConfiguration implements Serializable {
    private final CameraFacing cameraFacing;
    private final CameraPreviewScaleType previewScaleType;
    private final Resolution imageAnalysisMaxResolution;

    public CameraConfiguration(CameraFacing cameraFacing, CameraPreviewScaleType previewScaleType, Resolution imageAnalysisMaxResolution) {
        this.cameraFacing = cameraFacing;
        this.previewScaleType = previewScaleType;
        this.imageAnalysisMaxResolution = imageAnalysisMaxResolution;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public CameraPreviewScaleType getPreviewScaleType() {
        return previewScaleType;
    }

    public Resolution getImageAnalysisMaxResolution() {
        return imageAnalysisMaxResolution;
    }

    public static final class Resolution implements Serializable {
        public final int width;
        public final int height;

        private Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public static Resolution of(int width, int height) {
            return new Resolution(width, height);
        }
    }
}
