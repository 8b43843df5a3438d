/*
 * Holds in-progress bar settings; timeThreshold is a non-null Long defaulting to 2000, the rest
 * are nullable.
 */
package com.galrilio.internal.data.model.zfconfig

data class InProgressBars(
    var color: String? = null,
    var timeThreshold: Long = 2000,
    var disableOnError: Boolean? = null,
    var disabledColor: String? = null
)
