package com.galrilio.internal.data.model.zfconfig

import com.google.gson.annotations.SerializedName

/**
 * Same fields, SerializedName names and defaults as PreRegistrationLogo.
 */
data class RegistrationLogo(
    @field:SerializedName("enable") var enable: Boolean = false,
    @field:SerializedName("horizontalAlignment") var horizontalAlignment: String = "center",
    @field:SerializedName("verticalAlignment") var verticalAlignment: String = "bottom",
    @field:SerializedName("scale") var scale: Double = 0.25,
    @field:SerializedName("imagePath") var imagePath: String = "",
    @field:SerializedName("margin") var margin: IntArray = intArrayOf(),
)
