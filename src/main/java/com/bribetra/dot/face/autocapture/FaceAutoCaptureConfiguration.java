/*
 * Holds the face auto-capture settings and can only be created through the nested Builder, because
 * the constructor is private. The Builder keeps each option in a nullable field, so an option that
 * was never set can be told apart from one that was. build() fills every unset option with a
 * default. It then wraps the camera facing, the preview scale type and a fixed 1280x720 analysis
 * resolution into a CameraConfiguration. The fragment reads the finished object back from its
 * arguments as a Serializable.
 */
package com.bribetra.dot.face.autocapture;

import com.bribetra.android.commons.camera.CameraConfiguration;
import com.bribetra.android.commons.camera.CameraFacing;
import com.bribetra.android.commons.camera.CameraPreviewScaleType;
import com.bribetra.dot.face.autocapture.quality.MatchingQualityProvider;
import com.bribetra.dot.face.autocapture.quality.QualityAttribute;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

public final class FaceAutoCaptureConfiguration implements Serializable {

    private final CameraConfiguration cameraConfiguration;

    /**
     * build() passes both ratios through unchanged, so keeping the minimum below the maximum is
     * left to whoever sets them.
     */
    private final double minFaceSizeRatio;

    private final double maxFaceSizeRatio;

    private final boolean checkAnimationEnabled;

    /**
     * The getter returns this exact reference with no copy made here: either the set given to the
     * builder or the shared default set.
     */
    private final Set<QualityAttribute> qualityAttributes;

    private FaceAutoCaptureConfiguration(final CameraConfiguration cameraConfiguration,
                                         final double minFaceSizeRatio, final double maxFaceSizeRatio,
                                         final boolean checkAnimationEnabled, final Set<QualityAttribute> qualityAttributes) {
        this.cameraConfiguration = cameraConfiguration;
        this.minFaceSizeRatio = minFaceSizeRatio;
        this.maxFaceSizeRatio = maxFaceSizeRatio;
        this.checkAnimationEnabled = checkAnimationEnabled;
        this.qualityAttributes = qualityAttributes;
    }

    public CameraConfiguration getCameraConfiguration() {
        return cameraConfiguration;
    }

    /**
     * Maximum relative face size
     */
    public double getMaxFaceSizeRatio() {
        return maxFaceSizeRatio;
    }

    /**
     * Minimum relative face size
     */
    public double getMinFaceSizeRatio() {
        return minFaceSizeRatio;
    }

    public Set<QualityAttribute> getQualityAttributes() {
        return qualityAttributes;
    }

    public boolean isCheckAnimationEnabled() {
        return checkAnimationEnabled;
    }

    public static final class Builder {

        /**
         * These defaults are used by build() only for options whose builder field is still null.
         */
        private static final boolean DEFAULT_CHECK_ANIMATION_ENABLED = false;

        private static final double DEFAULT_MAX_FACE_SIZE_RATIO = 0.3d;

        private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.1d;

        /**
         * No setter exists for the analysis resolution, so every built configuration carries
         * 1280x720.
         */
        private static final CameraConfiguration.Resolution IMAGE_ANALYSIS_MAX_RESOLUTION = CameraConfiguration.Resolution.of(1280, 720);

        private static final CameraFacing DEFAULT_CAMERA_FACING = CameraFacing.FRONT;

        private static final CameraPreviewScaleType DEFAULT_CAMERA_PREVIEW_SCALE_TYPE = CameraPreviewScaleType.FIT;

        /**
         * The default set is created once, when the Builder class is initialised, so every
         * configuration built without quality attributes shares this same instance.
         */
        private static final Set<QualityAttribute> DEFAULT_QUALITY_ATTRIBUTES = new MatchingQualityProvider().getQualityAttributes();

        private CameraFacing cameraFacing;

        private CameraPreviewScaleType cameraPreviewScaleType;

        /**
         * The boxed types let null mean "not set"; for example, calling only maxFaceSizeRatio(0.4)
         * builds with min 0.1, max 0.4 and the check animation off.
         */
        private Boolean checkAnimationEnabled;

        private Double maxFaceSizeRatio;

        private Double minFaceSizeRatio;

        private Set<QualityAttribute> qualityAttributes;

        /**
         * build() can be called more than once; each call creates a new CameraConfiguration and a
         * new configuration from the builder's current fields.
         */
        public FaceAutoCaptureConfiguration build() {
            final CameraConfiguration cameraConfiguration = new CameraConfiguration(
                    cameraFacing == null ? DEFAULT_CAMERA_FACING : cameraFacing,
                    cameraPreviewScaleType == null ? DEFAULT_CAMERA_PREVIEW_SCALE_TYPE : cameraPreviewScaleType,
                    IMAGE_ANALYSIS_MAX_RESOLUTION
            );

            return new FaceAutoCaptureConfiguration(
                    cameraConfiguration,
                    minFaceSizeRatio != null ? minFaceSizeRatio : DEFAULT_MIN_FACE_SIZE_RATIO,
                    maxFaceSizeRatio != null ? maxFaceSizeRatio : DEFAULT_MAX_FACE_SIZE_RATIO,
                    checkAnimationEnabled != null ? checkAnimationEnabled : DEFAULT_CHECK_ANIMATION_ENABLED,
                    qualityAttributes == null ? DEFAULT_QUALITY_ATTRIBUTES : qualityAttributes
            );
        }

        /**
         * Camera Configuration Builder - camera facing
         */
        public Builder cameraFacing(final CameraFacing cameraFacing) {
            // requireNonNull throws NullPointerException when the setter is called, so this field
            // stays null only if the setter is never used.
            this.cameraFacing = Objects.requireNonNull(cameraFacing);

            return this;
        }

        /**
         * Camera Configuration Builder - camera preview scale type
         */
        public Builder cameraPreviewScaleType(final CameraPreviewScaleType cameraPreviewScaleType) {
            this.cameraPreviewScaleType = Objects.requireNonNull(cameraPreviewScaleType);

            return this;
        }

        /**
         * Enables/disables the done animation shown after a successful capture
         */
        public Builder checkAnimationEnabled(boolean checkAnimationEnabled) {
            // The primitive is autoboxed, so after this call build() no longer falls back to the
            // default.
            this.checkAnimationEnabled = checkAnimationEnabled;

            return this;
        }

        /**
         * Maximum relative face size
         */
        public Builder maxFaceSizeRatio(double maxFaceSizeRatio) {
            this.maxFaceSizeRatio = maxFaceSizeRatio;

            return this;
        }

        /**
         * Minimum relative face size
         */
        public Builder minFaceSizeRatio(double minFaceSizeRatio) {
            this.minFaceSizeRatio = minFaceSizeRatio;

            return this;
        }

        /**
         * Quality attributes
         */
        public Builder qualityAttributes(final Set<QualityAttribute> qualityAttributes) {
            // The set is stored by reference and handed to the configuration as is.
            this.qualityAttributes = Objects.requireNonNull(qualityAttributes);

            return this;
        }
    }
}
