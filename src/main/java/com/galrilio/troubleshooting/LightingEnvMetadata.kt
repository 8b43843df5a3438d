/*
 * Holds numeric thresholds for lighting, face pose, face distance and image quality, plus a list
 * of per-frame RocFrameData, all mapped to JSON through Gson annotations.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

/**
 * Every threshold defaults to 0.0 and data to an empty mutable list. Because every property has a
 * default, Kotlin gives the class a no-argument constructor. Each annotation key repeats its
 * property name, so renaming a property alone leaves the JSON key unchanged.
 */
data class LightingEnvMetadata(
    @SerializedName("brightnessThreshold")
    var brightnessThreshold: Double = 0.0,
    @SerializedName("noiseThreshold")
    var noiseThreshold: Double = 0.0,
    @SerializedName("rollThreshold")
    var rollThreshold: Double = 0.0,
    @SerializedName("faceAngleThreshold")
    var faceAngleThreshold: Double = 0.0,
    @SerializedName("faceTooCloseThreshold")
    var faceTooCloseThreshold: Double = 0.0,
    @SerializedName("faceTooFarThreshold")
    var faceTooFarThreshold: Double = 0.0,
    @SerializedName("distanceFromEdgeThreshold")
    var distanceFromEdgeThreshold: Double = 0.0,
    @SerializedName("faceConstrastThreshold")
    var faceConstrastThreshold: Double = 0.0,
    @SerializedName("fogLevelThreshold")
    var fogLevelThreshold: Double = 0.0,
    @SerializedName("shadingThreshold")
    var shadingThreshold: Double = 0.0,
    @SerializedName("backBrightLigthing")
    var backBrightLigthing: Double = 0.0,
    @SerializedName("data")
    var data: MutableList<RocFrameData>? = mutableListOf()
)
