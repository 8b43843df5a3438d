// Stand-in for the camera facing of the DOT vendor's camera base (com.bribetra.android.commons, not shipped here).
package com.bribetra.android.commons.camera;

public enum CameraFacing {
    FRONT,
    BACK
}
