package com.bribetra.dot.face.dto;

public final class FaceSizeRange {
    private final int minFaceSize;
    private final int maxFaceSize;

    public FaceSizeRange(int minFaceSize, int maxFaceSize) {
        this.minFaceSize = minFaceSize;
        this.maxFaceSize = maxFaceSize;
    }

    public int getMinFaceSize() {
        return minFaceSize;
    }

    public int getMaxFaceSize() {
        return maxFaceSize;
    }
}
