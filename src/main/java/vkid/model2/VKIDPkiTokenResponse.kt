/*
 * Gson-decoded PKI token reply. The firmware key is decoded as a nested Firmware object.
 */
package vkid.model2

import com.google.gson.annotations.SerializedName

data class VKIDPkiTokenResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("token_serial")
    val tokenSerial: String,
    @SerializedName("apin")
    val aPin: String,
    @SerializedName("firmware")
    val firmware: Firmware,
)
