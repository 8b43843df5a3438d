// Stand-in for the image resolution value of the DOT vendor's camera base (com.bribetra.android.commons, not shipped here).
package com.bribetra.android.commons.camera.model;

import com.bribetra.android.commons.camera.CameraConfiguration;

public final class ImageResolution {
    public final int width;
    public final int height;

    private ImageResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ImageResolution of(CameraConfiguration.Resolution resolution) {
        return new ImageResolution(resolution.width, resolution.height);
    }
}
