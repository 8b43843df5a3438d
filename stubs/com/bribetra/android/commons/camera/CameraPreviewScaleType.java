// Stand-in for the preview scale type of the DOT vendor's camera base (com.bribetra.android.commons, not shipped here).
package com.bribetra.android.commons.camera;

public enum CameraPreviewScaleType {
    FIT,
    FILL
}
