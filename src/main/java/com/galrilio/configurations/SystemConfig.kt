/*
 * Builds one ZBConfig at construction from the anti-spoof, embedded and session-duration arguments
 * plus a fixed locale.
 */
package com.galrilio.configurations

import com.galrilio.external.ConfigBuilder
import com.galrilio.external.ZBConfig

class SystemConfig(isAntiSpoof: Boolean = false,
                   embedded: Boolean = false,
                   sessionDuration : Int = 5) {
    val zbConfig: ZBConfig

    /**
     * Declared above init so it is already set when init passes it to the builder; below init it
     * would still be null there.
     */
    val locale: String = "en"

    init {
        zbConfig = ConfigBuilder()
            .setAntiSpoofEnable(isAntiSpoof)
            .setEmbedded(embedded)
            .setSessionDuration(sessionDuration)
            .setDefaultLocale(locale)
            .build()
    }
}
