/*
 * Verification-stage configuration that adds a score threshold, 0.5 by default, to the inherited
 * DefaultConfigurations thresholds.
 */
package com.galrilio.internal.data.model.zfinternalconfig

class VerificationConfigurations : DefaultConfigurations {
    var scoreThreshold: Double = 0.5

    /**
     * Takes thresholds from defaultData by forwarding twelve of its values positionally to the
     * superclass constructor; scoreThreshold is not copied and starts at 0.5.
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
