/*
 * Data class that Gson fills from the JSON reply to an authenticate call. It implements
 * java.io.Serializable, so it can be passed through Java serialization.
 */
package vkid.model2

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class VKIDAuthenticateResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: String,
    @SerializedName("face_token_url")
    val faceTokenUrl: String,
    @SerializedName("pki_url")
    val pkiUrl: String,
    @SerializedName("asp_url")
    val aspUrl: String,
    @SerializedName("auth_method")
    val authMethod: String,
    @SerializedName("nonce")
    val nonce: String,
    @SerializedName("dataToBeSigned")
    val dataToBeSigned: String
) : Serializable
