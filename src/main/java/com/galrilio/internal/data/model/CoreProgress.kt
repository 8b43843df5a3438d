/*
 * Mutable progress record: a face mask index, a 3x3 integer grid, a three-element array and two
 * float values.
 */
package com.galrilio.internal.data.model

data class CoreProgress(
        var faceMaskIndex : Int,
        var progressQuadr : Array<IntArray> = arrayOf(intArrayOf(0,0,0),intArrayOf(0,0,0),intArrayOf(0,0,0)),
        var lastLocationProgress_Bar : IntArray = intArrayOf(0,0,0),
        var currentProgress : Float = 0.0f,
        var currentZeroMapQuality : Float = 0.5f)
