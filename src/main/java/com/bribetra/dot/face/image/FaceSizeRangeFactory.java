package com.bribetra.dot.face.image;

import com.bribetra.dot.face.dto.FaceSizeRange;

/** Face sizes in pixels from ratios of the image's shorter side. */
final class FaceSizeRangeFactory {
    private FaceSizeRangeFactory() {
    }

    static FaceSizeRange create(int width, int height, double minFaceSizeRatio, double maxFaceSizeRatio) {
        int shorter = Math.min(width, height);
        return new FaceSizeRange((int) Math.round(shorter * minFaceSizeRatio), (int) Math.round(shorter * maxFaceSizeRatio));
    }
}
