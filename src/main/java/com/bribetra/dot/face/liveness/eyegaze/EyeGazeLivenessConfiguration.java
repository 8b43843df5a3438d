/*
 * Carries the settings for an eye-gaze liveness check in final fields: face-size ratios, a
 * proximity tolerance, the segment list, the number of segments that must be valid, and a
 * transition type. The only constructor is private and is called from the nested Builder. Builder
 * fills every unset value with a default and always supplies a front-facing camera configuration
 * that scales its preview to fit, with the 1280x720 analysis resolution.
 */
package com.bribetra.dot.face.liveness.eyegaze;

import com.bribetra.android.commons.camera.CameraConfiguration;
import com.bribetra.android.commons.camera.CameraFacing;
import com.bribetra.android.commons.camera.CameraPreviewScaleType;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public final class EyeGazeLivenessConfiguration implements Serializable {

    public enum TransitionType {
        MOVE,
        FADE;
    }

    private final CameraConfiguration cameraConfiguration;

    private final double minFaceSizeRatio;

    private final double maxFaceSizeRatio;

    private final double proximityTolerance;

    /**
     * Holds the same list object the builder got; it is neither copied nor wrapped, so later
     * changes to that list show through getSegments.
     */
    private final List<Segment> segments;

    private final int minValidSegmentCount;

    private final TransitionType transitionType;

    /**
     * Stores the values as given; neither this constructor nor Builder checks ranges, so a minimum
     * ratio above the maximum, or a negative count, is accepted here.
     */
    private EyeGazeLivenessConfiguration(
            CameraConfiguration cameraConfiguration,
            double minFaceSizeRatio,
            double maxFaceSizeRatio,
            double proximityTolerance,
            List<Segment> segments,
            int minValidSegmentCount,
            TransitionType transitionType) {
        this.cameraConfiguration = cameraConfiguration;
        this.minFaceSizeRatio = minFaceSizeRatio;
        this.maxFaceSizeRatio = maxFaceSizeRatio;
        this.proximityTolerance = proximityTolerance;
        this.segments = segments;
        this.minValidSegmentCount = minValidSegmentCount;
        this.transitionType = transitionType;
    }

    public CameraConfiguration getCameraConfiguration() {
        return cameraConfiguration;
    }

    public double getMaxFaceSizeRatio() {
        return maxFaceSizeRatio;
    }

    public double getMinFaceSizeRatio() {
        return minFaceSizeRatio;
    }

    public int getMinValidSegmentCount() {
        return minValidSegmentCount;
    }

    public double getProximityTolerance() {
        return proximityTolerance;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public TransitionType getTransitionType() {
        return transitionType;
    }

    public static final class Builder {

        /**
         * Passed as the third CameraConfiguration argument on every build; the builder has no
         * setter to change it.
         */
        private static final CameraConfiguration.Resolution IMAGE_ANALYSIS_MAX_RESOLUTION = CameraConfiguration.Resolution.of(1280, 720);

        private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.1;

        private static final double DEFAULT_MAX_FACE_SIZE_RATIO = 0.3;

        private static final double DEFAULT_PROXIMITY_TOLERANCE = 0.5;

        private static final int DEFAULT_MIN_VALID_SEGMENT_COUNT = 4;

        private static final TransitionType DEFAULT_TRANSITION_TYPE = TransitionType.MOVE;

        /**
         * Boxed so that null can mean "not set". With nothing set, build gives ratios 0.1 and 0.3,
         * tolerance 0.5, count 4 and MOVE.
         */
        private Double minFaceSizeRatio;

        private Double maxFaceSizeRatio;

        private Double proximityTolerance;

        private final List<Segment> segments;

        private Integer minValidSegmentCount;

        private TransitionType transitionType;

        /**
         * Segments are the only required input, and null throws NullPointerException here rather
         * than later at build.
         */
        public Builder(List<Segment> segments) {
            this.segments = Objects.requireNonNull(segments);
        }

        /**
         * Each call makes a new configuration and a new camera configuration from the builder's
         * current values, so one builder can be reused to build several instances.
         */
        public EyeGazeLivenessConfiguration build() {
            EyeGazeLivenessConfiguration eyeGazeLivenessConfiguration = new EyeGazeLivenessConfiguration(
                    new CameraConfiguration(CameraFacing.FRONT, CameraPreviewScaleType.FIT, IMAGE_ANALYSIS_MAX_RESOLUTION),
                    minFaceSizeRatio != null ? minFaceSizeRatio.doubleValue() : DEFAULT_MIN_FACE_SIZE_RATIO,
                    maxFaceSizeRatio != null ? maxFaceSizeRatio.doubleValue() : DEFAULT_MAX_FACE_SIZE_RATIO,
                    proximityTolerance != null ? proximityTolerance.doubleValue() : DEFAULT_PROXIMITY_TOLERANCE,
                    segments,
                    minValidSegmentCount != null ? minValidSegmentCount.intValue() : DEFAULT_MIN_VALID_SEGMENT_COUNT,
                    transitionType != null ? transitionType : DEFAULT_TRANSITION_TYPE
            );

            return eyeGazeLivenessConfiguration;
        }

        public Builder maxFaceSizeRatio(double maxFaceSizeRatio) {
            this.maxFaceSizeRatio = maxFaceSizeRatio;
            return this;
        }

        public Builder minFaceSizeRatio(double minFaceSizeRatio) {
            this.minFaceSizeRatio = minFaceSizeRatio;
            return this;
        }

        public Builder minValidSegmentCount(int minValidSegmentCount) {
            this.minValidSegmentCount = minValidSegmentCount;
            return this;
        }

        public Builder proximityTolerance(double proximityTolerance) {
            this.proximityTolerance = proximityTolerance;
            return this;
        }

        /**
         * Rejects null at once with NullPointerException, which keeps the field either unset or
         * non-null; the numeric setters take primitives, so they can't receive null.
         */
        public Builder transitionType(TransitionType transitionType) {
            this.transitionType = Objects.requireNonNull(transitionType);
            return this;
        }

    }
}
