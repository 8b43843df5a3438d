/*
 * Holds one stored user's registration state for Face Auth and PKI, serialized to JSON with Gson
 * under the listed field names.
 */
package vkid.model

import com.google.gson.annotations.SerializedName

data class VKIDUserInfo(@Transient val mobileId: String,
                        @field:SerializedName("pki_attempt")
                        var pkiAttemptCount: Int = 0,
                        @field:SerializedName("udi_id")
                        var udiId: String? = null,
                        @field:SerializedName("is_ft_registered")
                        var isFaceRegistered: Boolean? = null,
                        @field:SerializedName("ft_helper_data")
                        var helperData: String? = null,
                        @field:SerializedName("is_pki_registered")
                        var isPkiRegistered: Boolean? = null,
                        @field:SerializedName("pki_token_serial")
                        var pkiTokenSerial: String? = null)
