package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

/**
 * Immutable choice of which expression attributes to compute. It is built as a nested step inside
 * a parent builder.
 */
public final class ExpressionQuery {

    /**
     * PARENT is what end() returns, so chained calls continue on the enclosing builder.
     */
    public static final class Builder<PARENT> {

        private final PARENT parentBuilder;

        private final Consumer<ExpressionQuery> parentBuilderSetter;

        private EyesExpressionQuery eyes;

        private boolean mouth;

        public Builder(final PARENT parentBuilder, final Consumer<ExpressionQuery> parentBuilderSetter) {
            this.parentBuilder = parentBuilder;
            this.parentBuilderSetter = parentBuilderSetter;
        }

        /**
         * Private, so a query only reaches the parent through end().
         */
        private ExpressionQuery build() {
            return new ExpressionQuery(eyes, mouth);
        }

        /**
         * @see Expression#getMouth()
         */
        public Builder<PARENT> checkMouth() {
            mouth = true;

            return this;
        }

        /**
         * Every call passes a fresh query to the parent setter and returns the parent builder.
         */
        public PARENT end() {
            parentBuilderSetter.accept(build());

            return parentBuilder;
        }

        /**
         * @see Expression#getEyes()
         */
        public EyesExpressionQuery.Builder<Builder<PARENT>> startEyes() {
            // Eyes stay null unless the nested builder's end() runs, which writes its query back
            // into this builder.
            return new EyesExpressionQuery.Builder<>(this, eyesQuery -> eyes = eyesQuery);
        }
    }

    private final EyesExpressionQuery eyes;

    private final boolean mouth;

    private ExpressionQuery(final EyesExpressionQuery eyes, final boolean mouth) {
        this.eyes = eyes;
        this.mouth = mouth;
    }

    /**
     * The eyes expression query. Null if the eyes were not requested.
     *
     * @return Returns a {@link EyesExpressionQuery} object.
     */
    @Nullable
    public EyesExpressionQuery getEyes() {
        return eyes;
    }

    /**
     * Returns true if the mouth quality is registered to be computed, false otherwise.
     *
     * @return Returns true if the mouth quality is registered to be computed, false otherwise.
     */
    public boolean isMouth() {
        return mouth;
    }
}
