/*
 * Gson-decoded face token reply. zeroMap is declared in the body, so it starts null and is left
 * out of equals, hashCode and copy.
 */
package vkid.model2

import com.galrilio.map.ZeroMap

import com.google.gson.annotations.SerializedName

data class VKIDFaceTokenResponse(
    @SerializedName("ft_helper_data")
    val ftHelperDataEnc: String,
    @SerializedName("challenge")
    val challenge: String,
) {
    var zeroMap: ZeroMap? = null

    val hasFtHelperData: Boolean
        get() {
            return ftHelperDataEnc.isNotEmpty()
        }
}
