package com.galrilio.internal.data.model.zfconfig

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Same fields, JsonKey names and defaults as PreRegistrationLogo.
 */
data class RegistrationLogo(
    @field:JsonKey("enable") var enable: Boolean = false,
    @field:JsonKey("horizontalAlignment") var horizontalAlignment: String = "center",
    @field:JsonKey("verticalAlignment") var verticalAlignment: String = "bottom",
    @field:JsonKey("scale") var scale: Double = 0.25,
    @field:JsonKey("imagePath") var imagePath: String = "",
    @field:JsonKey("margin") var margin: IntArray = intArrayOf(),
)
