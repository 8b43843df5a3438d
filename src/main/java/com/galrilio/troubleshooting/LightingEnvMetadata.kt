package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every threshold defaults to 0.0, so an unset field cannot be told apart from a real zero
 * threshold. data starts as an empty list, though it may later be null.
 */
data class LightingEnvMetadata(
    @c_2("brightnessThreshold")
    var brightnessThreshold: Double = 0.0,
    @c_2("noiseThreshold")
    var noiseThreshold: Double = 0.0,
    @c_2("rollThreshold")
    var rollThreshold: Double = 0.0,
    @c_2("faceAngleThreshold")
    var faceAngleThreshold: Double = 0.0,
    @c_2("faceTooCloseThreshold")
    var faceTooCloseThreshold: Double = 0.0,
    @c_2("faceTooFarThreshold")
    var faceTooFarThreshold: Double = 0.0,
    @c_2("distanceFromEdgeThreshold")
    var distanceFromEdgeThreshold: Double = 0.0,
    @c_2("faceConstrastThreshold")
    var faceConstrastThreshold: Double = 0.0,
    @c_2("fogLevelThreshold")
    var fogLevelThreshold: Double = 0.0,
    @c_2("shadingThreshold")
    var shadingThreshold: Double = 0.0,
    @c_2("backBrightLigthing")
    var backBrightLigthing: Double = 0.0,
    @c_2("data")
    var data: MutableList<RocFrameData>? = mutableListOf()
)
