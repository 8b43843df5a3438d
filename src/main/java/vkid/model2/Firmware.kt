package vkid.model2

import json.JsonKey

/** The PKI token firmware: its version and the token's signing key (Base64). */
data class Firmware(
    @JsonKey("version")
    val version: String,
    @JsonKey("key")
    val key: String
)
