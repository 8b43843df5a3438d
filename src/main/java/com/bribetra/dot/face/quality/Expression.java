/*
 * Immutable pair of eye and mouth quality results, assembled through the nested builder; either
 * part stays null when its setter is never called, which is why both getters are nullable.
 */
package com.bribetra.dot.face.quality;

import androidx.annotation.Nullable;

public final class Expression {

    public static final class Builder {

        private EyesExpression eyes;

        private FaceAttribute mouth;

        /**
         * @see Expression#getEyes()
         */
        public Builder setEyes(final EyesExpression eyes) {
            this.eyes = eyes;

            return this;
        }

        /**
         * @see Expression#getMouth()
         */
        public Builder setMouth(final FaceAttribute mouth) {
            this.mouth = mouth;

            return this;
        }

        /**
         * May be called repeatedly; each call makes a new Expression from the builder's current
         * values.
         */
        public Expression build() {
            return new Expression(eyes, mouth);
        }
    }

    private final EyesExpression eyes;

    private final FaceAttribute mouth;

    private Expression(final EyesExpression eyes, final FaceAttribute mouth) {
        this.eyes = eyes;
        this.mouth = mouth;
    }

    /**
     * The eyes quality.
     *
     * @return Returns a {@link EyesExpression} object.
     */
    @Nullable
    public EyesExpression getEyes() {
        return eyes;
    }

    /**
     * The mouth quality.
     *
     * @return Returns a {@link FaceAttribute} object.
     */
    @Nullable
    public FaceAttribute getMouth() {
        return mouth;
    }

    @Override
    public String toString() {
        // Puts each field on its own line and keeps a trailing comma before the closing brace.
        return "Expression{\n" +
                "eyes=" + eyes + ",\n" +
                "mouth=" + mouth + ",\n" +
                '}';
    }
}
