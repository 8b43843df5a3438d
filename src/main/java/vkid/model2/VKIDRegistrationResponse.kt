package vkid.model2

import json.JsonKey

/**
 * Token fields are non-null; udi_id and the three URL fields are nullable.
 */
data class VKIDRegistrationResponse(
    @JsonKey("access_token")
    val accessToken: String,
    @JsonKey("token_type")
    val tokenType: String,
    @JsonKey("expires_in")
    val expiresIn: String,
    @JsonKey("face_token_url")
    val faceTokenUrl: String?,
    @JsonKey("pki_url")
    val pkiUrl: String?,
    @JsonKey("udi_id")
    val udiId: String?,
    @JsonKey("asp_url")
    val aspUrl: String?
)
