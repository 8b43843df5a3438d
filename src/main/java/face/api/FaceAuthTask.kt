/*
 * Signs a stored payload with the token manager and gives the Base64 result to the callback.
 * setPayload must run before uploadData. On success the vault is closed afterwards and the result
 * of closing it is ignored. On failure the vault is closed through fetchToken and the signing
 * error is reported.
 */
package face.api

import app.util.base64EncodeBytes
import app.util.trimTrailingZeros
import vkid.sdk.LogManager
import vkid.security.CryptoManager
import vkid.security.TokenManager

abstract class FaceAuthTask(
    val faceTokenManager: TokenManager,
    val cryptoManager: CryptoManager,
    logger: LogManager?,
) : BaseApiTask(logger) {

    var token: String? = null
    var helperData: String? = null
    private var payload: ByteArray? = null

    fun setPayload(payload: ByteArray?) {
        this.payload = payload
    }

    private fun fetchToken() {
        faceTokenManager.closeVault { success, err ->
            if (success != true) {
                notifyError(err)
            }
        }
    }

    fun uploadData() {
        faceTokenManager.signData(payload) { resp, err ->
            if (resp == null) {
                fetchToken()
                notifyError(err)
            } else {
                // Trailing zero bytes are trimmed before encoding, and token keeps the encoded
                // value.
                val bytes = resp.trimTrailingZeros()
                token = bytes.base64EncodeBytes()
                callback?.onResult(token!!)
                faceTokenManager.closeVault { _, _ -> }
            }
        }
    }
}
