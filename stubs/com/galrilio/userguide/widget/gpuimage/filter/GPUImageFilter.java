// Stand-in for GPUImage's pass-through filter (see gpuimage.GPUImage): returns the image unchanged.
package com.galrilio.userguide.widget.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {
    public Bitmap apply(Bitmap image) {
        return image;
    }
}
