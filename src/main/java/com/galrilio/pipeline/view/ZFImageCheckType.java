package com.galrilio.pipeline.view;

/**
 * Image type. face, lighting, etc
 *
 */
public enum ZFImageCheckType {
    LIGHTING,
    FACE,
    /**
     * Declaration order fixes each constant's ordinal and the order of values().
     */
    GLASS
}
