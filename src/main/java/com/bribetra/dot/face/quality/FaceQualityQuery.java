/*
 * Holds up to four optional sub-queries (image quality, head pose, wearables, expression) that are
 * put together through the nested Builder. Each start method gives a sub-builder this builder and
 * a lambda that writes into one of its fields. For the head pose and wearables builders, end()
 * builds the sub-query, hands it to that lambda and returns this builder, so calls can chain. A
 * sub-query that is never started, or never ended, stays null.
 */
package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;

/**
 * <p>Query specifying which face quality properties are computed.</p>
 */
public final class FaceQualityQuery {
  @Nullable
  private final FaceImageQualityQuery imageQuality;
  @Nullable
  private final HeadPoseQuery headPose;
  @Nullable
  private final WearablesQuery wearables;
  @Nullable
  private final ExpressionQuery expression;

  /**
   * Only the Builder calls this constructor, and any of the four arguments may be null.
   */
  private FaceQualityQuery(
      @Nullable final FaceImageQualityQuery imageQuality,
      @Nullable final HeadPoseQuery headPose,
      @Nullable final WearablesQuery wearables,
      @Nullable final ExpressionQuery expression
  ) {
    this.imageQuality = imageQuality;
    this.headPose = headPose;
    this.wearables = wearables;
    this.expression = expression;
  }

  /**
   * Query for facial expression.
   *
   * @return Face expression query.
   */
  @Nullable
  public ExpressionQuery getExpression() {
    return expression;
  }

  /**
   * Query for head pose.
   *
   * @return Head pose query.
   */
  @Nullable
  public HeadPoseQuery getHeadPose() {
    return headPose;
  }

  /**
   * Query for image based face quality.
   *
   * @return Image quality query.
   */
  @Nullable
  public FaceImageQualityQuery getImageQuality() {
    return imageQuality;
  }

  /**
   * Query for wearables.
   *
   * @return Wearables query.
   */
  @Nullable
  public WearablesQuery getWearables() {
    return wearables;
  }

  /**
   * Builder for {@link FaceQualityQuery}.
   */
  public final static class Builder {
    @Nullable
    private FaceImageQualityQuery imageQuality;
    @Nullable
    private HeadPoseQuery headPose;
    @Nullable
    private WearablesQuery wearables;
    @Nullable
    private ExpressionQuery expression;

    /**
     * Copies whatever the sub-builders have stored so far, so build() must come after their end()
     * calls. Starting and ending the same sub-query twice keeps only the later result.
     */
    public FaceQualityQuery build() {
      return new FaceQualityQuery(
          imageQuality,
          headPose,
          wearables,
          expression
      );
    }

    public ExpressionQuery.Builder<Builder> startExpression() {
      // The lambda writes into this builder's own field, so the result lands here only when the
      // returned sub-builder is ended.
      return new ExpressionQuery.Builder<>(this, expressionQuery -> expression = expressionQuery);
    }

    public HeadPoseQuery.Builder<Builder> startHeadPose() {
      // For example, startHeadPose().checkYaw().end() stores a HeadPoseQuery with yaw true and
      // roll and pitch false, then returns this builder.
      return new HeadPoseQuery.Builder<>(this, headPoseQuery -> headPose = headPoseQuery);
    }

    public FaceImageQualityQuery.Builder<Builder> startImageQuality() {
      return new FaceImageQualityQuery.Builder<>(this, faceImageQualityQuery -> imageQuality = faceImageQualityQuery);
    }

    public WearablesQuery.Builder<Builder> startWearables() {
      return new WearablesQuery.Builder<>(this, wearablesQuery -> wearables = wearablesQuery);
    }
  }
}
