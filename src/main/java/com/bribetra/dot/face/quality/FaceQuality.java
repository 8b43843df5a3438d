/*
 * Immutable top-level face quality result that groups the image quality, head pose, wearables and
 * expression parts, each optional, and is assembled through the nested builder. A part whose
 * setter is never called stays null, so callers check each getter before reading nested
 * attributes.
 */
package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;

public final class FaceQuality {

    /**
     * Setters overwrite rather than merge, so setting a part twice keeps only the last value.
     */
    public static final class Builder {

        private FaceImageQuality imageQuality;

        private HeadPose headPose;

        private Wearables wearables;

        private Expression expression;

        /**
         * @see FaceQuality#getExpression()
         */
        public Builder setExpression(final Expression expression) {
            this.expression = expression;

            return this;
        }

        /**
         * @see FaceQuality#getImageQuality()
         */
        public Builder setImageQuality(final FaceImageQuality imageQuality) {
            this.imageQuality = imageQuality;

            return this;
        }

        /**
         * @see FaceQuality#getHeadPose()
         */
        public Builder setHeadPose(final HeadPose headPose) {
            this.headPose = headPose;
            return this;
        }

        /**
         * @see FaceQuality#getWearables()
         */
        public Builder setWearables(final Wearables wearables) {
            this.wearables = wearables;
            return this;
        }

        public FaceQuality build() {
            // Arguments follow the constructor order of image quality, head pose, wearables and
            // expression; each has a distinct type, so a swap would not compile.
            return new FaceQuality(imageQuality, headPose, wearables, expression);
        }
    }

    private final FaceImageQuality imageQuality;

    private final HeadPose headPose;

    private final Wearables wearables;

    private final Expression expression;

    private FaceQuality(final FaceImageQuality imageQuality, final HeadPose headPose, final Wearables wearables, final Expression expression) {
        this.imageQuality = imageQuality;
        this.headPose = headPose;
        this.wearables = wearables;
        this.expression = expression;
    }

    /**
     * The facial expressions.
     *
     * @return The facial expressions.
     */
    @Nullable
    public Expression getExpression() {
        return expression;
    }

    /**
     * The head pose.
     *
     * @return The head pose.
     */
    @Nullable
    public HeadPose getHeadPose() {
        return headPose;
    }

    /**
     * The image quality.
     *
     * @return A {@link FaceImageQuality} object.
     */
    @Nullable
    public FaceImageQuality getImageQuality() {
        return imageQuality;
    }

    /**
     * The wearables.
     *
     * @return A {@link Wearables} object.
     */
    @Nullable
    public Wearables getWearables() {
        return wearables;
    }

    @Override
    public String toString() {
        // Nested parts print through their own toString, so the output shows the whole tree of
        // attributes, with null for missing parts.
        return "FaceQuality{\n" +
                "imageQuality=" + imageQuality + ",\n" +
                "headPose=" + headPose + ",\n" +
                "wearables=" + wearables + ",\n" +
                "expression=" + expression + ",\n" +
                '}';
    }
}
