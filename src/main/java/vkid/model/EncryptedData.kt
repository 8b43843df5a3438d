package vkid.model

import json.JsonKey

/**
 * @param iv вектор шифрования;
 * @param cData строка, зашифрованная в формате Base64;
 * @param aad зашифрованный хеш aad строки Base64;
 */
internal data class EncryptedData(
    @JsonKey("iv") val iv: String,
    @JsonKey("cData") val cData: String,
    @JsonKey("AAD") val aad: String,
) {

    /**
     * All three fields are printed in full. The JSON key for aad is upper-case AAD.
     */
    override fun toString(): String = "VKIDFtHelperDataEnc(iv=$iv, cData=$cData, aad=$aad)"
}
