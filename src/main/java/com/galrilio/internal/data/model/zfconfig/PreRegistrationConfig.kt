/*
 * Holds five Int settings, all zero by default; as a plain class rather than a data class, it has
 * no copy or value equality.
 */
package com.galrilio.internal.data.model.zfconfig

class PreRegistrationConfig(
    var startLightingAndLivenessCheckAfter : Int = 0,
    var livenessCheckTimeout : Int = 0,
    var lightingCheckTimeout : Int = 0,
    var delayTimeBeforeStartingRegistrationScreen : Int = 0,
    var glassesCheckTimeout : Int = 0
)
