package com.bribetra.dot.face.quality;

import androidx.core.util.Consumer;

/**
 * Immutable set of flags choosing which image-quality attributes to compute. Each flag starts
 * false, and only the check methods set it.
 */
public final class FaceImageQualityQuery {

    /**
     * Nested builder. PARENT is what end() returns, so chained calls continue on the enclosing
     * builder.
     */
    public static final class Builder<PARENT> {

        private final PARENT parentBuilder;

        private final Consumer<FaceImageQualityQuery> parentBuilderSetter;

        private boolean sharpness;

        private boolean brightness;

        private boolean contrast;

        private boolean uniqueIntensityLevels;

        private boolean shadow;

        private boolean specularity;

        private boolean backgroundUniformity;

        public Builder(final PARENT parentBuilder, final Consumer<FaceImageQualityQuery> parentBuilderSetter) {
            this.parentBuilder = parentBuilder;
            this.parentBuilderSetter = parentBuilderSetter;
        }

        private FaceImageQualityQuery build() {
            // All seven arguments are booleans, so the order must match the constructor. A swap
            // would silently compute the wrong attributes.
            return new FaceImageQualityQuery(sharpness, brightness, contrast, uniqueIntensityLevels, shadow, specularity, backgroundUniformity);
        }

        /**
         * Register background uniformity to be computed.
         *
         * @see FaceImageQuality#getBackgroundUniformity()
         */
        public Builder<PARENT> checkBackgroundUniformity() {
            // The check methods only ever set true. Calling one twice has no further effect, and
            // nothing clears a flag.
            backgroundUniformity = true;
            return this;
        }

        /**
         * Register brightness to be computed.
         *
         * @see FaceImageQuality#getBrightness()
         */
        public Builder<PARENT> checkBrightness() {
            brightness = true;
            return this;
        }

        /**
         * Register contrast to be computed.
         *
         * @see FaceImageQuality#getContrast()
         */
        public Builder<PARENT> checkContrast() {
            contrast = true;
            return this;
        }

        /**
         * Register shadow to be computed.
         *
         * @see FaceImageQuality#getShadow()
         */
        public Builder<PARENT> checkShadow() {
            shadow = true;
            return this;
        }

        /**
         * Register sharpness to be computed.
         */
        public Builder<PARENT> checkSharpness() {
            sharpness = true;
            return this;
        }

        /**
         * Register specularity to be computed.
         *
         * @see FaceImageQuality#getSpecularity()
         */
        public Builder<PARENT> checkSpecularity() {
            specularity = true;
            return this;
        }

        /**
         * Register unique intensity levels number to be computed.
         *
         * @see FaceImageQuality#getUniqueIntensityLevels()
         */
        public Builder<PARENT> checkUniqueIntensityLevels() {
            uniqueIntensityLevels = true;
            return this;
        }

        /**
         * Without end() the flags never reach the parent. Each call passes a freshly built query
         * to the setter.
         */
        public PARENT end() {
            parentBuilderSetter.accept(build());

            return parentBuilder;
        }
    }

    private final boolean sharpness;

    private final boolean brightness;

    private final boolean contrast;

    private final boolean uniqueIntensityLevels;

    private final boolean shadow;

    private final boolean specularity;

    private final boolean backgroundUniformity;

    /**
     * Parameter order: sharpness, brightness, contrast, uniqueIntensityLevels, shadow,
     * specularity, backgroundUniformity.
     */
    private FaceImageQualityQuery(
            final boolean sharpness,
            final boolean brightness,
            final boolean contrast,
            final boolean uniqueIntensityLevels,
            final boolean shadow,
            final boolean specularity,
            final boolean backgroundUniformity) {

        this.sharpness = sharpness;
        this.brightness = brightness;
        this.contrast = contrast;
        this.uniqueIntensityLevels = uniqueIntensityLevels;
        this.shadow = shadow;
        this.specularity = specularity;
        this.backgroundUniformity = backgroundUniformity;
    }

    /**
     * Returns true if the background uniformity quality is registered to be computed, false otherwise.
     *
     * @return True if the background uniformity quality is registered to be computed, false otherwise.
     */
    public boolean isBackgroundUniformity() {
        return backgroundUniformity;
    }

    /**
     * Returns true if the image brightness is registered to be computed, false otherwise.
     *
     * @return True if the image brightness is registered to be computed, false otherwise.
     */
    public boolean isBrightness() {
        return brightness;
    }

    /**
     * Returns true if the image contrast is registered to be computed, false otherwise.
     *
     * @return True if the image contrast is registered to be computed, false otherwise.
     */
    public boolean isContrast() {
        return contrast;
    }

    /**
     * Returns true if the shadow across the face is registered to be computed, false otherwise.
     *
     * @return True if the shadow across the face is registered to be computed, false otherwise.
     */
    public boolean isShadow() {
        return shadow;
    }

    /**
     * Returns true if the face image sharpness is registered to be computed, false otherwise.
     *
     * @return True if the face image sharpness is registered to be computed, false otherwise.
     */
    public boolean isSharpness() {
        return sharpness;
    }

    /**
     * Returns true if the specularity across the face is registered to be computed, false otherwise.
     *
     * @return True if the specularity across the face is registered to be computed, false otherwise.
     */
    public boolean isSpecularity() {
        return specularity;
    }

    /**
     * Returns true if the number of unique intensity levels in the image is registered to be computed, false otherwise.
     *
     * @return True if the number of unique intensity levels in the image is registered to be computed, false otherwise.
     */
    public boolean isUniqueIntensityLevels() {
        return uniqueIntensityLevels;
    }
}
