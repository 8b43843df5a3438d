// Stand-in for GPUImage's Rotation (see gpuimage.GPUImage).
package com.galrilio.userguide.widget.gpuimage.util;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        return ordinal() * 90;
    }
}
