/*
 * Makes a FaceImage from a BgrRawImage and two face-size ratios, after checking that the detection
 * module category is present. FaceSizeRangeFactory turns the ratios into pixel sizes for this
 * image. The minimum size is then checked against the image size before the FaceImage is built
 * from both pixel sizes.
 */
package com.bribetra.dot.face.image;

import com.bribetra.android.commons.image.ImageSize;
import com.bribetra.dot.face.dto.FaceSizeRange;
import com.bribetra.dot.face.modules.DotFaceModuleCategory;
import com.bribetra.dot.face.modules.FaceModules;

public final class FaceImageFactory {

    private FaceImageFactory() {
    }

    public static FaceImage create(BgrRawImage bgrRawImage, double minFaceSizeRatio, double maxFaceSizeRatio) {
        // Runs before the argument checks, so a missing detection category is reported even when
        // the arguments are also bad.
        FaceModules.requireCategory(DotFaceModuleCategory.DETECTION);

        if (null == bgrRawImage) {
            throw new IllegalArgumentException("'bgrRawImage' must not be null");
        }
        // Together these checks require 0 <= min < max <= 1; for example, 0.1 and 0.3 pass, while
        // 0.3 and 0.3 fail.
        if (Double.compare(minFaceSizeRatio, 0) < 0) {
            throw new IllegalArgumentException("'minFaceSizeRatio' must not be < 0.0");
        }
        if (Double.compare(minFaceSizeRatio, maxFaceSizeRatio) >= 0) {
            throw new IllegalArgumentException("'minFaceSizeRatio' must not be >= 'maxFaceSizeRatio'");
        }
        if (Double.compare(maxFaceSizeRatio, 1) > 0) {
            throw new IllegalArgumentException("'maxFaceSizeRatio' must not be > 1.0");
        }

        final FaceSizeRange dto = FaceSizeRangeFactory.create(bgrRawImage.getSize().getWidth(), bgrRawImage.getSize().getHeight(), minFaceSizeRatio, maxFaceSizeRatio);
        validateMinFaceSizeSafely(dto.getMinFaceSize(), bgrRawImage.getSize());
        return FaceImage.of(bgrRawImage, dto.getMinFaceSize(), dto.getMaxFaceSize());
    }

    private static void validateMinFaceSize(int minSize, ImageSize imageSize) {
        MinFaceSizeValidator.getInstance().validate(minSize, imageSize);
    }

    /**
     * Rewraps the validator's IllegalArgumentException so the message names the ratio the caller
     * passed, and keeps the first exception as the cause.
     */
    private static void validateMinFaceSizeSafely(int minSize, ImageSize imageSize) {
        try {
            validateMinFaceSize(minSize, imageSize);
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException("'minFaceSizeRatio' is too low.", exception);
        }
    }
}
