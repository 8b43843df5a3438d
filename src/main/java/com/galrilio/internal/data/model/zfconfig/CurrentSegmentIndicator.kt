/*
 * Holds an optional color and an enabled flag, both null until set.
 */
package com.galrilio.internal.data.model.zfconfig

data class CurrentSegmentIndicator(
    var color: String? = null,
    var enabled: Boolean? = null
)
