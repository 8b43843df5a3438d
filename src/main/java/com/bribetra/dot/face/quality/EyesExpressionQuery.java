package com.bribetra.dot.face.quality;

import androidx.core.util.Consumer;

/**
 * Flags choosing which eyes to compute. Both start false, and nothing resets them once set.
 */
public final class EyesExpressionQuery {

    public static final class Builder<PARENT> {

        private final PARENT parentBuilder;

        private final Consumer<EyesExpressionQuery> parentBuilderSetter;

        private boolean rightEye;

        private boolean leftEye;

        public Builder(final PARENT parentBuilder, final Consumer<EyesExpressionQuery> parentBuilderSetter) {
            this.parentBuilder = parentBuilder;
            this.parentBuilderSetter = parentBuilderSetter;
        }

        /**
         * Private, so the query only leaves through end().
         */
        private EyesExpressionQuery build() {
            return new EyesExpressionQuery(rightEye, leftEye);
        }

        /**
         * @see EyesExpression#getLeftEye()
         */
        public Builder<PARENT> checkLeftEye() {
            leftEye = true;

            return this;
        }

        /**
         * @see EyesExpression#getRightEye()
         */
        public Builder<PARENT> checkRightEye() {
            rightEye = true;

            return this;
        }

        /**
         * Without end() the selection never reaches the parent. Each call passes a fresh query.
         */
        public PARENT end() {
            parentBuilderSetter.accept(build());

            return parentBuilder;
        }
    }

    private final boolean rightEye;

    private final boolean leftEye;

    private EyesExpressionQuery(final boolean rightEye, final boolean leftEye) {
        this.rightEye = rightEye;
        this.leftEye = leftEye;
    }

    /**
     * Returns true if the left eye quality is registered to be computed, false otherwise.
     *
     * @return Returns true if the left eye quality is registered to be computed, false otherwise.
     */
    public boolean isLeftEye() {
        return leftEye;
    }

    /**
     * Returns true if the right eye quality is registered to be computed, false otherwise.
     *
     * @return Returns true if the right eye quality is registered to be computed, false otherwise
     */
    public boolean isRightEye() {
        return rightEye;
    }
}
