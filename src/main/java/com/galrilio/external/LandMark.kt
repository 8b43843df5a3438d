/*
 * Immutable point with float x and y; equality compares both coordinates.
 */
package com.galrilio.external

data class LandMark(
    val x: Float,
    val y: Float
)
