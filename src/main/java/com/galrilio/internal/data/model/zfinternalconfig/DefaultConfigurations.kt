package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName as c_2

/**
 * Open, so subclasses inherit these thresholds. Most lie between 0 and 1, while roll, angle,
 * too-close, too-far and noise use larger scales; keep new values on their field's scale.
 */
open class DefaultConfigurations(
    @c_2("brightnessThreshold") var brightnessThreshold:Double = 0.225,
    @c_2("noiseThreshold") var noiseThreshold:Double = 999.0,
    @c_2("rollThreshold") var rollThreshold:Double = 12.0,
    @c_2("faceAngleThreshold") var faceAngleThreshold:Double = 19.0,
    @c_2("faceTooCloseThreshold") var faceTooCloseThreshold:Double = 250.0,
    @c_2("faceTooFarThreshold") var faceTooFarThreshold:Double = 950.0,
    @c_2("distanceFromEdgeThreshold") var distanceFromEdgeThreshold:Double = 0.05,
    @c_2("faceConstrastThreshold") var faceConstrastThreshold:Double = 0.125,
    @c_2("fogLevelThreshold") var fogLevelThreshold:Double = 0.61,
    @c_2("shadingThreshold") var shadingThreshold:Double = 0.35,
    @c_2("backBrightLigthing") var backBrightLigthing:Double = 0.96,
    @c_2("livenessProbabilityThreshold") var livenessProbabilityThreshold:Double = 0.5,
    @c_2("faceMaskThreshold") var faceMaskThreshold:Double = 0.20,
    @c_2("rocLivenessThreshold") var rocLivenessThreshold:Double = 0.50

)
