/*
 * Holds one private float constant, a stroke width of 12.
 */
package com.galrilio.userguide;

public final class MyCanvasViewKt {
    private static final float STROKE_WIDTH = 12.0F;
}
