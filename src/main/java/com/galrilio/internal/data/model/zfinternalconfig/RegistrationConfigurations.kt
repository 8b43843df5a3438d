package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName as c_2

/**
 * Adds registration-only settings on top of the twelve thresholds copied from defaultData.
 */
class RegistrationConfigurations : DefaultConfigurations {
    @c_2("numOfProgressSteps")
    var numOfProgressSteps: Int = 5

    @c_2("dynamicRegistration")
    var dynamicRegistration: DynamicRegistration = DynamicRegistration()

    @c_2("progressScoreThreshold")
    var progressScoreThreshold: Double = 0.5

    @c_2("fallbackRegistration")
    var fallbackRegistration: FallbackRegistration = FallbackRegistration()

    @c_2("checkLivenessRandomly")
    var checkLivenessRandomly: CheckLivenessRandomOnly = CheckLivenessRandomOnly()

    /**
     * Same positional order as the superclass constructor, as in the other configuration classes.
     */
    constructor(defaultData: DefaultConfigurations) : super(
        defaultData.brightnessThreshold,
        defaultData.noiseThreshold,
        defaultData.rollThreshold,
        defaultData.faceAngleThreshold,
        defaultData.faceTooCloseThreshold,
        defaultData.faceTooFarThreshold,
        defaultData.distanceFromEdgeThreshold,
        defaultData.faceConstrastThreshold,
        defaultData.fogLevelThreshold,
        defaultData.shadingThreshold,
        defaultData.backBrightLigthing,
        defaultData.livenessProbabilityThreshold
    )
}
