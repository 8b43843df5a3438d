package com.bribetra.dot.face.quality;

import androidx.core.util.Consumer;

/**
 * Query used in {@link FaceQualityQuery} to specify which head pose angles are computed.
 * @see FaceQualityQuery
 */
public final class HeadPoseQuery {
  private final boolean roll;
  private final boolean yaw;
  private final boolean pitch;

  private HeadPoseQuery(
      final boolean roll,
      final boolean yaw,
      final boolean pitch
  ) {
    this.roll = roll;
    this.yaw = yaw;
    this.pitch = pitch;
  }

  public boolean isPitch() {
    return pitch;
  }

  public boolean isRoll() {
    return roll;
  }

  public boolean isYaw() {
    return yaw;
  }

  /**
   * PARENT is the builder that end() returns, so a chain can go back to the enclosing query
   * builder. All three flags start false.
   */
  public final static class Builder<PARENT> {
    private final PARENT parentBuilder;
    private final Consumer<HeadPoseQuery> parentBuilderSetter;
    private boolean roll;
    private boolean yaw;
    private boolean pitch;
    public Builder(
        final PARENT parentBuilder,
        final Consumer<HeadPoseQuery> parentBuilderSetter
    ) {
      this.parentBuilder = parentBuilder;
      this.parentBuilderSetter = parentBuilderSetter;
    }

    /**
     * Private, so a query reaches callers only through end().
     */
    private HeadPoseQuery build() {
      return new HeadPoseQuery(this.roll, this.yaw, this.pitch);
    }

    /**
     * Add query for the pitch angle.
     *
     * @return This builder.
     */
    public Builder<PARENT> checkPitch() {
      // Check methods only set flags, and a flag cannot be cleared once set.
      this.pitch = true;
      return this;
    }

    /**
     * Add query for the roll angle.
     *
     * @return This builder.
     */
    public Builder<PARENT> checkRoll() {
      this.roll = true;
      return this;
    }

    /**
     * Add query for the yaw angle.
     *
     * @return This builder.
     */
    public Builder<PARENT> checkYaw() {
      this.yaw = true;
      return this;
    }

    /**
     * Each call builds a fresh query from the current flags and hands it to the parent setter, so
     * calling end() again replaces the earlier result.
     */
    public PARENT end() {
      parentBuilderSetter.accept(build());
      return parentBuilder;
    }
  }
}
