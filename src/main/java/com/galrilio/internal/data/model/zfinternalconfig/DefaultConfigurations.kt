/*
 * Carries fourteen tunable Double thresholds, each bound through Gson's SerializedName to a JSON
 * key equal to its property name, spellings included, so renaming a property keeps its key but
 * editing an annotation changes the JSON expected.
 */
package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName

/**
 * Declared open so it can be subclassed; because every parameter has a default, Kotlin also emits
 * a no-argument constructor, letting a reflective deserializer keep these defaults for absent
 * keys.
 */
open class DefaultConfigurations(
    @SerializedName("brightnessThreshold") var brightnessThreshold:Double = 0.225,
    @SerializedName("noiseThreshold") var noiseThreshold:Double = 999.0,
    @SerializedName("rollThreshold") var rollThreshold:Double = 12.0,
    @SerializedName("faceAngleThreshold") var faceAngleThreshold:Double = 19.0,
    @SerializedName("faceTooCloseThreshold") var faceTooCloseThreshold:Double = 250.0,
    @SerializedName("faceTooFarThreshold") var faceTooFarThreshold:Double = 950.0,
    @SerializedName("distanceFromEdgeThreshold") var distanceFromEdgeThreshold:Double = 0.05,
    @SerializedName("faceConstrastThreshold") var faceConstrastThreshold:Double = 0.125,
    @SerializedName("fogLevelThreshold") var fogLevelThreshold:Double = 0.61,
    @SerializedName("shadingThreshold") var shadingThreshold:Double = 0.35,
    @SerializedName("backBrightLigthing") var backBrightLigthing:Double = 0.96,
    @SerializedName("livenessProbabilityThreshold") var livenessProbabilityThreshold:Double = 0.5,
    @SerializedName("faceMaskThreshold") var faceMaskThreshold:Double = 0.20,
    @SerializedName("rocLivenessThreshold") var rocLivenessThreshold:Double = 0.50

)
