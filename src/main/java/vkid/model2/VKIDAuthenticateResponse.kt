package vkid.model2

import java.io.Serializable

import json.JsonKey

/**
 * All values, including expires_in, are kept as strings; keys are snake_case except
 * dataToBeSigned, which matches its JSON name.
 */
data class VKIDAuthenticateResponse(
    @JsonKey("access_token")
    val accessToken: String,
    @JsonKey("token_type")
    val tokenType: String,
    @JsonKey("expires_in")
    val expiresIn: String,
    @JsonKey("face_token_url")
    val faceTokenUrl: String,
    @JsonKey("pki_url")
    val pkiUrl: String,
    @JsonKey("asp_url")
    val aspUrl: String,
    @JsonKey("auth_method")
    val authMethod: String,
    @JsonKey("nonce")
    val nonce: String,
    @JsonKey("dataToBeSigned")
    val dataToBeSigned: String
) : Serializable
