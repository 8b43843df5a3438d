package vkid.model2

import com.galrilio.map.ZeroMap

import json.JsonKey

data class VKIDFaceTokenResponse(
    @JsonKey("ft_helper_data")
    val ftHelperDataEnc: String,
    @JsonKey("challenge")
    val challenge: String,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var zeroMap: ZeroMap? = null

    val hasFtHelperData: Boolean
        get() {
            return ftHelperDataEnc.isNotEmpty()
        }
}
