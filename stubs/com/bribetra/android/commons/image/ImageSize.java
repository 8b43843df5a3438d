// Stand-in for the image size value of the DOT vendor's shared Android library (not shipped here).
package com.bribetra.android.commons.image;

public final class ImageSize {
    private final int width;
    private final int height;

    private ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static ImageSize of(int width, int height) {
        return new ImageSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int calculatePixelCount() {
        return width * height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
