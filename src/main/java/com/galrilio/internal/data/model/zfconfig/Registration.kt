/*
 * Registration settings: a timeout and two tooltip color strings, empty by default.
 */
package com.galrilio.internal.data.model.zfconfig

data class Registration(
    var timeout: Int = 90000,
    var guidanceTooltipTextColor: String = "",
    var guidanceTooltipBackgroundColor: String = "",
)
