/*
 * Copies the anti-spoof and I/O log flags out of a ConfigBuilder.
 */
package com.galrilio.configurations

import com.galrilio.external.ConfigBuilder

class Config(data: ConfigBuilder) {
    var isAntispoof : Boolean = true
    var isStoreIOLogs : Boolean = true

    /**
     * Both true defaults are always overwritten here.
     */
    init {
        isAntispoof = data.isAntiSpoofEnable()
        isStoreIOLogs = data.isLogEnable()
    }
}
