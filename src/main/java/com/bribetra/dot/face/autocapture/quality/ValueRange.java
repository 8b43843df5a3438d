/*
 * A closed interval of doubles with final bounds, used to sort a value into below, inside or above
 * the interval.
 */
package com.bribetra.dot.face.autocapture.quality;

import java.io.Serializable;

public final class ValueRange implements Serializable {

    private final double min;
    private final double max;

    private ValueRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Uses Double.compare, which treats NaN as greater than every number, so of(0, NaN) passes but
     * of(NaN, 0) throws. Equal bounds give a one-point range.
     */
    public static ValueRange of(double min, double max) {
        if (Double.compare(min, max) > 0) {
            throw new IllegalArgumentException("'min' must be <= 'max'");
        }
        return new ValueRange(min, max);
    }

    /**
     * True when the argument lies wholly inside this range, with both bounds inclusive; for
     * example, 0.15..1.0 contains 0.3..1.0.
     */
    boolean containsEntireRange(ValueRange value) {
        return Double.compare(this.min, value.min) <= 0 && Double.compare(this.max, value.max) >= 0;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    /**
     * Both bounds count as inside: for 0.3..1.0, the values 0.3 and 1.0 give IN_RANGE, while 0.29
     * gives TOO_LOW.
     */
    public Status resolveStatus(double qualityAttributeValue) {
        if (qualityAttributeValue < min) {
            return Status.TOO_LOW;
        }
        if (qualityAttributeValue > max) {
            return Status.TOO_HIGH;
        }
        return Status.IN_RANGE;
    }

    public enum Status {
        IN_RANGE, TOO_LOW, TOO_HIGH;
    }
}
