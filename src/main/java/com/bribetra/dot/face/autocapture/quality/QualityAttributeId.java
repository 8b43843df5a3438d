package com.bribetra.dot.face.autocapture.quality;

public enum QualityAttributeId {
    LIGHT,
    FACE_CONFIDENCE,
    POSITION,
    PROXIMITY,
    YAW_ANGLE,
    PITCH_ANGLE,
    EYE_STATUS,
    MASK,
    MOUTH_STATUS,
    BRIGHTNESS,
    CONTRAST,
    SHADOW,
    SHARPNESS,
    UNIQUE_INTENSITY_LEVELS,
    GLASS_STATUS,
    BACKGROUND_UNIFORMITY
}
