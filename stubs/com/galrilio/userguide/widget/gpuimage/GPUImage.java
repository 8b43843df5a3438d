// Stand-in for GPUImage (the OpenGL ES image-filter library the SDK vendored here). The real library needs
// OpenGL ES 2, which the JVM Android host lacks; this one shows each image on the surface view as its background.
package com.galrilio.userguide.widget.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import com.galrilio.userguide.widget.gpuimage.filter.GPUImageFilter;
import com.galrilio.userguide.widget.gpuimage.util.Rotation;

public class GPUImage {
    private final Context context;
    private GLSurfaceView surfaceView;
    private GPUImageFilter filter = new GPUImageFilter();
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal, flipVertical;
    private Bitmap image;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public Bitmap getImage() {
        return image;
    }

    public void requestRender() {
        if (surfaceView == null || image == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation.asInt());
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        Bitmap shown = filter.apply(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false));
        surfaceView.post(() -> surfaceView.setBackground(new BitmapDrawable(context.getResources(), shown)));
    }
}
