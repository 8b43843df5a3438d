package com.bribetra.dot.face.image;

/** An image to find one face in, whose size (eye distance, pixels) lies between minFaceSize and maxFaceSize. */
public final class FaceImage {
    private final BgrRawImage image;
    private final int minFaceSize;
    private final int maxFaceSize;

    private FaceImage(BgrRawImage image, int minFaceSize, int maxFaceSize) {
        this.image = image;
        this.minFaceSize = minFaceSize;
        this.maxFaceSize = maxFaceSize;
    }

    public static FaceImage of(BgrRawImage image, int minFaceSize, int maxFaceSize) {
        return new FaceImage(image, minFaceSize, maxFaceSize);
    }

    public BgrRawImage getImage() {
        return image;
    }

    public int getMinFaceSize() {
        return minFaceSize;
    }

    public int getMaxFaceSize() {
        return maxFaceSize;
    }
}
