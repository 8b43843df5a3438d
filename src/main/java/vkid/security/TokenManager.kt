package vkid.security

import com.galrilio.map.ZeroMap
import vkid.model.BaseError2

/** The face-token manager over the face scanner: face maps, the vault and its signing key. */
interface TokenManager {
    fun initSDK(response: (Boolean?, BaseError2?) -> Unit)
    fun registerFace(response: (ZeroMap?, BaseError2?) -> Unit)
    fun verifyFace(zeroMap: ZeroMap, response: (ZeroMap?, BaseError2?) -> Unit)
    fun openVault(zero: ZeroMap, response: (Boolean?, BaseError2?) -> Unit)
    fun closeVault(response: (Boolean?, BaseError2?) -> Unit)
    fun signData(data: ByteArray?, response: (ByteArray?, BaseError2?) -> Unit)
    fun generateCSR(response: (String?, BaseError2?) -> Unit)
}
