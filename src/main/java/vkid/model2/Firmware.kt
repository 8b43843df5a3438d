package vkid.model2

import com.google.gson.annotations.SerializedName

/** The PKI token firmware: its version and the token's signing key (Base64). */
data class Firmware(
    @SerializedName("version")
    val version: String,
    @SerializedName("key")
    val key: String
)
