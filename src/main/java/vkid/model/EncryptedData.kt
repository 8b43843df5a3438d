package vkid.model

import com.google.gson.annotations.SerializedName

/**
 * @param iv вектор шифрования;
 * @param cData строка, зашифрованная в формате Base64;
 * @param aad зашифрованный хеш aad строки Base64;
 */
internal data class EncryptedData(
    @SerializedName("iv") val iv: String,
    @SerializedName("cData") val cData: String,
    @SerializedName("AAD") val aad: String,
) {

    /**
     * All three fields are printed in full. The JSON key for aad is upper-case AAD.
     */
    override fun toString(): String = "VKIDFtHelperDataEnc(iv=$iv, cData=$cData, aad=$aad)"
}
