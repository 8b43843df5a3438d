package vkid.model

import json.JsonKey

/**
 * A plain class, so there is no generated equals or toString, and the field is private.
 */
internal class UdiMobileRequest(
    @JsonKey("udi_mobile") private val udiMobile: String,
)
