/*
 * Extends DefaultConfigurations with two accepted-frame counts for the pre-registration stage,
 * both starting at zero.
 */
package com.galrilio.internal.data.model.zfinternalconfig

class PreRegistrationConfigurations : DefaultConfigurations {
    var numOfLightingAcceptedFrames: Int = 0
    var numOfLivenessAcceptedFrames: Int = 0

    /**
     * Builds from an existing configuration by passing its twelve listed threshold values to the
     * superclass constructor in positional order; the frame counts are not taken from defaultData.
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
