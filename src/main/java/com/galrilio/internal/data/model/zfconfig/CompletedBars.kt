/*
 * Holds optional bar colors and a disable-on-error flag, all null until set.
 */
package com.galrilio.internal.data.model.zfconfig

data class CompletedBars(
    var color: String? = null,
    var disableOnError: Boolean? = null,
    var disabledColor: String? = null
)
