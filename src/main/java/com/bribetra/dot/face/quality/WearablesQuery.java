package com.bribetra.dot.face.quality;

import androidx.core.util.Consumer;

/**
 * Query used in {@link FaceQualityQuery} to specify which wearables are computed.
 * @see FaceQualityQuery
 */
public final class WearablesQuery {
  private final boolean glasses;
  private final boolean mask;

  private WearablesQuery(
      final boolean glasses,
      final boolean mask
  ) {
    this.glasses = glasses;
    this.mask = mask;
  }

  public boolean isGlasses() {
    return glasses;
  }

  public boolean isMask() {
    return mask;
  }

  /**
   * Flags start false and can only be set to true. end() builds a new query, passes it to the
   * parent setter and returns the parent, so a second end() replaces the first result.
   */
  public final static class Builder<PARENT> {
    private final PARENT parentBuilder;
    private final Consumer<WearablesQuery> parentBuilderSetter;
    private boolean glasses;
    private boolean mask;

    public Builder(
        final PARENT parentBuilder,
        final Consumer<WearablesQuery> parentBuilderSetter
    ) {
      this.parentBuilder = parentBuilder;
      this.parentBuilderSetter = parentBuilderSetter;
    }

    /**
     * Private, so queries are created only through end().
     */
    private WearablesQuery build() {
      return new WearablesQuery(this.glasses, this.mask);
    }

    /**
     * Add query for the glasses.
     *
     * @return This builder.
     */
    public Builder<PARENT> checkGlasses() {
      this.glasses = true;
      return this;
    }

    /**
     * Add query for the mask.
     *
     * @return This builder.
     */
    public Builder<PARENT> checkMask() {
      this.mask = true;
      return this;
    }

    public PARENT end() {
      parentBuilderSetter.accept(build());
      return parentBuilder;
    }
  }
}
