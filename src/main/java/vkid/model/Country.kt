package vkid.model

import com.google.gson.annotations.SerializedName

/**
 * @param name страна
 * @param dialCode код страны без знака '+'
 * @param code двухбуквенный код образец RU
 */
data class Country(
    @SerializedName("name") val name: String? = null,
    @SerializedName("dial_code") val dialCode: String? = null,
    @SerializedName("code") val code: String? = null,
) {

    /**
     * Every field defaults to null, so Country() with no arguments is valid.
     */
    override fun toString(): String = "VKIDCountry(name=$name, dialCode=$dialCode, code=$code)"
}
