/*
 * Immutable set of seven image-quality attributes for a face image: sharpness, brightness,
 * contrast, unique intensity levels, shadow, specularity and background uniformity. Values go in
 * through the nested builder, where each setter returns the builder for chaining and build copies
 * the current values into a new instance. Any attribute whose setter was not called stays null, so
 * every getter is nullable. The setters are declared in a different order from the constructor
 * parameters, so the argument order in build is what ties each value to its getter.
 */
package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;

public final class FaceImageQuality {

    /**
     * Can be reused: build reads the fields at call time and does not reset them, so values set
     * earlier carry into later builds.
     */
    public static final class Builder {

        private FaceAttribute sharpness;

        private FaceAttribute brightness;

        private FaceAttribute contrast;

        private FaceAttribute uniqueIntensityLevels;

        private FaceAttribute shadow;

        private FaceAttribute specularity;

        private FaceAttribute backgroundUniformity;

        /**
         * {@link FaceImageQuality#getBackgroundUniformity()}
         */
        public Builder setBackgroundUniformity(final FaceAttribute backgroundUniformity) {
            this.backgroundUniformity = backgroundUniformity;
            return this;
        }

        public FaceImageQuality build() {
            // Arguments must follow the constructor's parameter order; all seven share the
            // FaceAttribute type, so a swap would still compile and attach a value to the wrong
            // getter.
            return new FaceImageQuality(sharpness, brightness, contrast, uniqueIntensityLevels, shadow, specularity, backgroundUniformity);
        }

        /**
         * {@link FaceImageQuality#getBrightness()}
         */
        public Builder setBrightness(final FaceAttribute brightness) {
            this.brightness = brightness;
            return this;
        }

        /**
         * {@link FaceImageQuality#getContrast()}
         */
        public Builder setContrast(final FaceAttribute contrast) {
            this.contrast = contrast;
            return this;
        }

        /**
         * {@link FaceImageQuality#getShadow()}
         */
        public Builder setShadow(final FaceAttribute shadow) {
            this.shadow = shadow;
            return this;
        }

        /**
         * {@link FaceImageQuality#getSharpness()}
         */
        public Builder setSharpness(final FaceAttribute sharpness) {
            this.sharpness = sharpness;
            return this;
        }

        /**
         * {@link FaceImageQuality#getSpecularity()}
         */
        public Builder setSpecularity(final FaceAttribute specularity) {
            this.specularity = specularity;
            return this;
        }

        /**
         * {@link FaceImageQuality#getUniqueIntensityLevels()}
         */
        public Builder setUniqueIntensityLevels(final FaceAttribute uniqueIntensityLevels) {
            this.uniqueIntensityLevels = uniqueIntensityLevels;
            return this;
        }
    }

    private final FaceAttribute sharpness;

    private final FaceAttribute brightness;

    private final FaceAttribute contrast;

    private final FaceAttribute uniqueIntensityLevels;

    private final FaceAttribute shadow;

    private final FaceAttribute specularity;

    private final FaceAttribute backgroundUniformity;

    /**
     * Parameter order here is the order that build passes and that toString prints.
     */
    private FaceImageQuality(
            final FaceAttribute sharpness,
            final FaceAttribute brightness,
            final FaceAttribute contrast,
            final FaceAttribute uniqueIntensityLevels,
            final FaceAttribute shadow,
            final FaceAttribute specularity,
            final FaceAttribute backgroundUniformity) {

        this.sharpness = sharpness;
        this.brightness = brightness;
        this.contrast = contrast;
        this.uniqueIntensityLevels = uniqueIntensityLevels;
        this.shadow = shadow;
        this.specularity = specularity;
        this.backgroundUniformity = backgroundUniformity;
    }

    /**
     * The background uniformity.
     *
     * @return The background uniformity.
     */
    @Nullable
    public FaceAttribute getBackgroundUniformity() {
        return backgroundUniformity;
    }

    /**
     * The image brightness.
     *
     * @return The image brightness.
     */
    @Nullable
    public FaceAttribute getBrightness() {
        return brightness;
    }

    /**
     * The image contrast.
     *
     * @return The image contrast.
     */
    @Nullable
    public FaceAttribute getContrast() {
        return contrast;
    }

    /**
     * The shadow across the face.
     *
     * @return The shadow across the face.
     */
    @Nullable
    public FaceAttribute getShadow() {
        return shadow;
    }

    /**
     * The face image sharpness.
     *
     * @return The face image sharpness.
     */
    @Nullable
    public FaceAttribute getSharpness() {
        return sharpness;
    }

    /**
     * The specularity across the face.
     *
     * @return The specularity across the face.
     */
    @Nullable
    public FaceAttribute getSpecularity() {
        return specularity;
    }

    /**
     * The number of unique intensity levels in the image.
     *
     * @return The number of unique intensity levels in the image.
     */
    @Nullable
    public FaceAttribute getUniqueIntensityLevels() {
        return uniqueIntensityLevels;
    }

    @Override
    public String toString() {
        // Prints all seven attributes in constructor order, one per line, showing null for any
        // attribute that was not set.
        return "FaceImageQuality{\n" +
                "sharpness=" + sharpness + ",\n" +
                "brightness=" + brightness + ",\n" +
                "contrast=" + contrast + ",\n" +
                "uniqueIntensityLevels=" + uniqueIntensityLevels + ",\n" +
                "shadow=" + shadow + ",\n" +
                "specularity=" + specularity + ",\n" +
                "backgroundUniformity=" + backgroundUniformity + ",\n" +
                '}';
    }
}
