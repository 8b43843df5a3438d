/*
 * Registration-stage configuration: the shared thresholds from DefaultConfigurations plus a
 * progress-step count, a progress score threshold and nested dynamic, fallback and random-liveness
 * settings. Gson keys each of these by its annotated name.
 */
package com.galrilio.internal.data.model.zfinternalconfig

import com.google.gson.annotations.SerializedName

class RegistrationConfigurations : DefaultConfigurations {
    @SerializedName("numOfProgressSteps")
    var numOfProgressSteps: Int = 5

    @SerializedName("dynamicRegistration")
    var dynamicRegistration: DynamicRegistration = DynamicRegistration()

    @SerializedName("progressScoreThreshold")
    var progressScoreThreshold: Double = 0.5

    @SerializedName("fallbackRegistration")
    var fallbackRegistration: FallbackRegistration = FallbackRegistration()

    @SerializedName("checkLivenessRandomly")
    var checkLivenessRandomly: CheckLivenessRandomOnly = CheckLivenessRandomOnly()

    /**
     * Copies twelve threshold values from defaultData through the superclass constructor, passed
     * positionally, so their order must match that constructor's parameters. The registration-only
     * fields keep their initializer defaults of 5 steps, a 0.5 score and fresh nested objects.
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
