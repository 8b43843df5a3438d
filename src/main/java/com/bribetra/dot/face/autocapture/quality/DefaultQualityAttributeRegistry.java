/*
 * Holds one shared table of sixteen quality attributes and looks them up by id. Each attribute is
 * built from an id and two value ranges. The table and the decorator that wraps it are built once,
 * when the class initializes, so every lookup reads the same instances.
 */
package com.bribetra.dot.face.autocapture.quality;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class DefaultQualityAttributeRegistry {

    /**
     * Each entry passes two ranges to QualityAttribute.of, and in every entry the second range
     * contains the first. For LIGHT, 0.15..1.0 contains 0.3..1.0, while MASK and every id from
     * BRIGHTNESS to GLASS_STATUS use two equal ranges. ValueRange.of rejects min > max, so a bad
     * bound typed here fails when the class initializes.
     */
    private static final Set<QualityAttribute> qualityAttributes = new HashSet<>(Arrays.asList(
        QualityAttribute.of(QualityAttributeId.LIGHT, ValueRange.of(0.3, 1.0), ValueRange.of(0.15, 1.0)),
        QualityAttribute.of(QualityAttributeId.FACE_CONFIDENCE, ValueRange.of(0.2, 1.0), ValueRange.of(0.15, 1.0)),
        QualityAttribute.of(QualityAttributeId.POSITION, ValueRange.of(0.0, 0.1), ValueRange.of(0.0, 0.25)),
        QualityAttribute.of(QualityAttributeId.PROXIMITY, ValueRange.of(0.425, 0.575), ValueRange.of(0.325, 0.675)),
        QualityAttribute.of(QualityAttributeId.YAW_ANGLE, ValueRange.of(-3.0, 3.0), ValueRange.of(-4.0, 4.0)),
        QualityAttribute.of(QualityAttributeId.PITCH_ANGLE, ValueRange.of(-4.0, 1.0), ValueRange.of(-6.0, 2.0)),
        QualityAttribute.of(QualityAttributeId.EYE_STATUS, ValueRange.of(0.5, 1.0), ValueRange.of(0.475, 1.0)),
        QualityAttribute.of(QualityAttributeId.MASK, ValueRange.of(0.0, 0.5), ValueRange.of(0.0, 0.5)),

        QualityAttribute.of(QualityAttributeId.MOUTH_STATUS, ValueRange.of(0.45, 1.0), ValueRange.of(0.4, 1.0)),
        QualityAttribute.of(QualityAttributeId.BRIGHTNESS, ValueRange.of(0.0636, 0.8485), ValueRange.of(0.0636, 0.8485)),
        QualityAttribute.of(QualityAttributeId.CONTRAST, ValueRange.of(0.225, 0.8061), ValueRange.of(0.225, 0.8061)),
        QualityAttribute.of(QualityAttributeId.SHADOW, ValueRange.of(0.005, 1.0), ValueRange.of(0.005, 1.0)),
        QualityAttribute.of(QualityAttributeId.SHARPNESS, ValueRange.of(0.75, 1.0), ValueRange.of(0.75, 1.0)),
        QualityAttribute.of(QualityAttributeId.UNIQUE_INTENSITY_LEVELS, ValueRange.of(0.525, 1.0), ValueRange.of(0.525, 1.0)),
        QualityAttribute.of(QualityAttributeId.GLASS_STATUS, ValueRange.of(0.0, 0.5025), ValueRange.of(0.0, 0.5025)),
        QualityAttribute.of(QualityAttributeId.BACKGROUND_UNIFORMITY, ValueRange.of(0.525, 1.0), ValueRange.of(0.505, 1.0))
    ));

    private static final QualityAttributesDecorator qualityAttributesDecorator = new QualityAttributesDecorator(qualityAttributes);

    private DefaultQualityAttributeRegistry() {
    }

    /**
     * Throws NullPointerException when the decorator finds no attribute for the id, so callers
     * never get null back.
     */
    public static QualityAttribute findById(QualityAttributeId id) {
        return Objects.requireNonNull(qualityAttributesDecorator.findById(id));
    }
}
