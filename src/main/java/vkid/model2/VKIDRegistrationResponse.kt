/*
 * Gson-decoded registration reply. Unlike the authenticate reply, its URL fields and udi_id are
 * nullable, so callers must handle them being absent.
 */
package vkid.model2

import com.google.gson.annotations.SerializedName

data class VKIDRegistrationResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: String,
    @SerializedName("face_token_url")
    val faceTokenUrl: String?,
    @SerializedName("pki_url")
    val pkiUrl: String?,
    @SerializedName("udi_id")
    val udiId: String?,
    @SerializedName("asp_url")
    val aspUrl: String?
)
