package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;

/**
 * <p>Describes the angle of the face within the three-dimensional space. There are three axes of rotation:</p>
 * <ul>
 *   <li><p>Roll</p></li>
 *   <li><p>Yaw</p></li>
 *   <li><p>Pitch</p></li>
 * </ul>
 *
 * @see FaceQualityQuery
 */
public final class HeadPose {
  @Nullable
  private final HeadPoseAttribute roll;
  @Nullable
  private final HeadPoseAttribute yaw;
  @Nullable
  private final HeadPoseAttribute pitch;

  private HeadPose(
      @Nullable final HeadPoseAttribute roll,
      @Nullable final HeadPoseAttribute yaw,
      @Nullable final HeadPoseAttribute pitch
  ) {
    this.roll = roll;
    this.yaw = yaw;
    this.pitch = pitch;
  }

  /**
   * Pitch of the head.
   *
   * @return Pitch angle.
   */
  @Nullable
  public HeadPoseAttribute getPitch() {
    return pitch;
  }

  /**
   * Roll of the head.
   *
   * @return Roll angle.
   */
  @Nullable
  public HeadPoseAttribute getRoll() {
    return roll;
  }

  /**
   * Yaw of the head.
   *
   * @return Yaw angle.
   */
  @Nullable
  public HeadPoseAttribute getYaw() {
    return yaw;
  }

  @Override
  public String toString() {
    // Each field is printed on its own line with a trailing comma, and an unset angle prints as
    // null.
    return "HeadPose{\n"
        + "roll=" + roll + ",\n"
        + "yaw=" + yaw + ",\n"
        + "pitch=" + pitch + ",\n"
        + '}';
  }

  /**
   * Builder for the {@link HeadPose}.
   */
  public final static class Builder {
    /**
     * Any angle left unset stays null in the built HeadPose.
     */
    @Nullable
    private HeadPoseAttribute pitch;
    @Nullable
    private HeadPoseAttribute yaw;
    @Nullable
    private HeadPoseAttribute roll;

    public Builder setPitch(@Nullable final HeadPoseAttribute pitch) {
      this.pitch = pitch;
      return this;
    }

    public HeadPose build() {
      // Arguments must stay in the constructor's roll, yaw, pitch order. All three share one type,
      // so a swap compiles and silently mislabels the angles.
      return new HeadPose(
          this.roll,
          this.yaw,
          this.pitch
      );
    }

    public Builder setRoll(@Nullable final HeadPoseAttribute roll) {
      this.roll = roll;
      return this;
    }

    public Builder setYaw(@Nullable final HeadPoseAttribute yaw) {
      this.yaw = yaw;
      return this;
    }
  }
}
