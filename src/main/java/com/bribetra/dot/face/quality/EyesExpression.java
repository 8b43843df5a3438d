package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;

/**
 * Immutable pair of per-eye attributes. Either eye is null when it was not set.
 */
public final class EyesExpression {

    public static final class Builder {

        private FaceAttribute rightEye;

        private FaceAttribute leftEye;

        /**
         * @see EyesExpression#getLeftEye()
         */
        public Builder setLeftEye(final FaceAttribute leftEye) {
            this.leftEye = leftEye;

            return this;
        }

        /**
         * The constructor takes right eye before left. Both have the same type, so swapping them
         * would still compile.
         */
        public EyesExpression build() {
            return new EyesExpression(rightEye, leftEye);
        }

        /**
         * @see EyesExpression#getRightEye()
         */
        public Builder setRightEye(final FaceAttribute rightEye) {
            this.rightEye = rightEye;

            return this;
        }
    }

    private final FaceAttribute rightEye;

    private final FaceAttribute leftEye;

    private EyesExpression(final FaceAttribute rightEye, final FaceAttribute leftEye) {
        this.rightEye = rightEye;
        this.leftEye = leftEye;
    }

    /**
     * The left eye quality.
     *
     * @return Returns a {@link FaceAttribute} object representing left eye expression.
     */
    @Nullable
    public FaceAttribute getLeftEye() {
        return leftEye;
    }

    /**
     * The right eye quality.
     *
     * @return Returns a {@link FaceAttribute} object representing right eye expression.
     */
    @Nullable
    public FaceAttribute getRightEye() {
        return rightEye;
    }

    @Override
    public String toString() {
        return "EyesExpression{\n" +
                "rightEye=" + rightEye + ",\n" +
                "leftEye=" + leftEye + ",\n" +
                '}';
    }
}
