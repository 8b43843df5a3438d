/*
 * Immutable settings for the simple face capture: a camera configuration plus the minimum and
 * maximum face size ratios. It is Serializable so the fragment can read it from its arguments with
 * getSerializable. The Builder leaves unset options null and fills in defaults only in build().
 * The analysis resolution is always 1280x720, because the builder has no setter for it.
 */
package com.bribetra.dot.face.simplecapture;

import com.bribetra.android.commons.camera.CameraConfiguration;
import com.bribetra.android.commons.camera.CameraFacing;
import com.bribetra.android.commons.camera.PreviewScaleType;

import java.io.Serializable;
import java.util.Objects;

public final class FaceSimpleCaptureConfiguration implements Serializable {
  private final CameraConfiguration cameraConfiguration;
  /**
   * Passed unchanged to the analyzer's builder by the fragment.
   */
  private final double minFaceSizeRatio;
  private final double maxFaceSizeRatio;

  private FaceSimpleCaptureConfiguration(
      final CameraConfiguration cameraConfiguration,
      final double minFaceSizeRatio,
      final double maxFaceSizeRatio
  ) {
    this.cameraConfiguration = cameraConfiguration;
    this.minFaceSizeRatio = minFaceSizeRatio;
    this.maxFaceSizeRatio = maxFaceSizeRatio;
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

  public static final class Builder {
    private static final double DEFAULT_MIN_FACE_SIZE_RATIO = 0.1;
    private static final double DEFAULT_MAX_FACE_SIZE_RATIO = 0.3;
    /**
     * Also the size the fragment uses to build its CameraModel.
     */
    private static final CameraConfiguration.Size IMAGE_ANALYSIS_MAX_RESOLUTION = CameraConfiguration.Size.of(1280, 720);

    private static final CameraFacing DEFAULT_CAMERA_FACING = CameraFacing.FRONT;
    private static final PreviewScaleType DEFAULT_CAMERA_PREVIEW_SCALE_TYPE = PreviewScaleType.FIT;

    private CameraFacing cameraFacing;
    private PreviewScaleType cameraPreviewScaleType;
    /**
     * Boxed so null can mean "not set". A primitive would make an explicit 0.0 look the same as no
     * value.
     */
    private Double minFaceSizeRatio;
    private Double maxFaceSizeRatio;

    /**
     * Each call creates a new CameraConfiguration. For example, with only maxFaceSizeRatio(0.5)
     * set, the result is front camera, FIT, 1280x720, min 0.1 and max 0.5.
     */
    public FaceSimpleCaptureConfiguration build() {
      final CameraConfiguration cameraConfiguration = new CameraConfiguration(
          this.cameraFacing == null ? DEFAULT_CAMERA_FACING : cameraFacing,
          this.cameraPreviewScaleType == null ? DEFAULT_CAMERA_PREVIEW_SCALE_TYPE : cameraPreviewScaleType,
          IMAGE_ANALYSIS_MAX_RESOLUTION
      );

      return new FaceSimpleCaptureConfiguration(
          cameraConfiguration,
          minFaceSizeRatio != null ? minFaceSizeRatio : DEFAULT_MIN_FACE_SIZE_RATIO,
          maxFaceSizeRatio != null ? maxFaceSizeRatio : DEFAULT_MAX_FACE_SIZE_RATIO
      );
    }

    public Builder cameraFacing(final CameraFacing cameraFacing) {
      // A null argument throws NullPointerException instead of quietly falling back to the
      // default. To get the default, leave the setter uncalled.
      Objects.requireNonNull(cameraFacing);
      this.cameraFacing = cameraFacing;
      return this;
    }

    public Builder cameraPreviewScaleType(final PreviewScaleType cameraPreviewScaleType) {
      Objects.requireNonNull(cameraPreviewScaleType);
      this.cameraPreviewScaleType = cameraPreviewScaleType;
      return this;
    }

    /**
     * The value is autoboxed, so any call, even with 0.0, replaces the default.
     */
    public Builder maxFaceSizeRatio(final double maxFaceSizeRatio) {
      this.maxFaceSizeRatio = maxFaceSizeRatio;
      return this;
    }

    public Builder minFaceSizeRatio(final double minFaceSizeRatio) {
      this.minFaceSizeRatio = minFaceSizeRatio;
      return this;
    }
  }
}
