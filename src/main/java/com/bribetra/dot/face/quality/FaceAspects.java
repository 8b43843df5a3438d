/*
 * Immutable holder of the distance between the eyes, set through the nested builder.
 */
package com.bribetra.dot.face.quality;

public final class FaceAspects {

    public static final class Builder {

        /**
         * Boxed so an unset value is null; build needs setEyeDistance first, because unboxing that
         * null into the int constructor parameter throws NullPointerException.
         */
        private Integer eyeDistance;

        /**
         * @see FaceAspects#getEyeDistance()
         */
        public Builder setEyeDistance(final int eyesDistance) {
            this.eyeDistance = eyesDistance;

            return this;
        }

        public FaceAspects build() {
            return new FaceAspects(eyeDistance);
        }
    }

    private final int eyeDistance;

    private FaceAspects(final int eyesDistance) {
        this.eyeDistance = eyesDistance;
    }

    /**
     * The distance between the eyes.
     *
     * @return The distance between the eyes.
     */
    public int getEyeDistance() {
        return eyeDistance;
    }

    @Override
    public String toString() {
        return "FaceAspects{\n" +
                "eyeDistance=" + eyeDistance + ",\n" +
                '}';
    }
}
