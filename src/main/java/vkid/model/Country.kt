package vkid.model

import json.JsonKey

/**
 * @param name страна
 * @param dialCode код страны без знака '+'
 * @param code двухбуквенный код образец RU
 */
data class Country(
    @JsonKey("name") val name: String? = null,
    @JsonKey("dial_code") val dialCode: String? = null,
    @JsonKey("code") val code: String? = null,
) {

    /**
     * Every field defaults to null, so Country() with no arguments is valid.
     */
    override fun toString(): String = "VKIDCountry(name=$name, dialCode=$dialCode, code=$code)"
}
