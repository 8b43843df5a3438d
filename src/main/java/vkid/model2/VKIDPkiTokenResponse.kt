package vkid.model2

import json.JsonKey

/**
 * The apin key maps to aPin; firmware is a nested Firmware object.
 */
data class VKIDPkiTokenResponse(
    @JsonKey("code")
    val code: String,
    @JsonKey("token_serial")
    val tokenSerial: String,
    @JsonKey("apin")
    val aPin: String,
    @JsonKey("firmware")
    val firmware: Firmware,
)
