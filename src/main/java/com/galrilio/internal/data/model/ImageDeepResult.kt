/*
 * Holds detection flags and measured scores in mutable fields, defaulting to false, zeros or -1.
 */
package com.galrilio.internal.data.model

/**
 * Generated equals and hashCode compare the FloatArray fields by reference, so instances with
 * equal array contents are unequal.
 */
data class ImageDeepResult (
    var face_detected:Boolean=false,
    var face_accepted:Boolean=false,
    var brightness:Float=0f,
    var noise:Float=0f,
    var probabilityScore:Float = 0f,
    var roll:Float=0f,
    var face_distance: Float=0f,
    var shading: Float=0f,
    var fog_level: Float=0f,
    var face_contrast: Float=0f,
    var lum_ext:FloatArray= floatArrayOf(0f,0f,0f),
    var lum_median:FloatArray= floatArrayOf(0f,0f,0f,0f,0f,0f),
    var back_bright_ligthing : Float = 0f,
    var grass_detection_result : Int = -1,
)
