package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;

/**
 * <p>Contains face quality information about wearable items on the face (e.g. glasses, mask).</p>
 *
 * @see FaceQualityQuery
 * @see Glasses
 */
public final class Wearables {
  @Nullable
  private final FaceAttribute mask;
  @Nullable
  private final Glasses glasses;

  /**
   * Argument order is glasses then mask, unlike the field declarations. The builder passes them in
   * this order.
   */
  private Wearables(
      @Nullable final Glasses glasses,
      @Nullable final FaceAttribute mask
  ) {
    this.glasses = glasses;
    this.mask = mask;
  }

  /**
   * Information about glasses on the face. See {@link Glasses} for details.
   *
   * @return Information about glasses on the face.
   */
  @Nullable
  public Glasses getGlasses() {
    return glasses;
  }

  /**
   * Information about mask on the mouth and nose.
   *
   * @return Mask information.
   */
  @Nullable
  public FaceAttribute getMask() {
    return mask;
  }

  @Override
  public String toString() {
    // Each field is printed on its own line with a trailing comma, and an unset item prints as
    // null.
    return "Wearables{\n"
        + "glasses=" + glasses + ",\n"
        + "mask=" + mask + ",\n"
        + '}';
  }

  /**
   * Builder for the {@link Wearables}.
   */
  public final static class Builder {
    /**
     * Items never set remain null in the built Wearables.
     */
    @Nullable
    private FaceAttribute mask;
    @Nullable
    private Glasses glasses;

    /**
     * Set mask information.
     */
    public Builder setMask(@Nullable final FaceAttribute mask) {
      this.mask = mask;
      return this;
    }

    public Builder setGlasses(@Nullable Glasses glasses) {
      this.glasses = glasses;
      return this;
    }

    public Wearables build() {
      return new Wearables(glasses, mask);
    }
  }
}
