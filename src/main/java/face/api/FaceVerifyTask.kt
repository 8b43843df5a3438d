/*
 * Verifies a face through a chain of asynchronous steps that startVerification begins. It decrypts
 * the helper string, checks the face against a ZeroMap built from the decrypted bytes, opens the
 * vault with the map that comes back, and then signs the payload through uploadData. Each step
 * starts the next one only from its callback on success. Any failure ends the chain and reports
 * that step's error.
 */
package face.api

import com.galrilio.map.ZeroMap
import vkid.sdk.LogManager
import vkid.security.CryptoManager
import vkid.security.TokenManager

abstract class FaceVerifyTask(
    faceTokenManager: TokenManager,
    cryptoManager: CryptoManager,
    logger: LogManager?,
) : FaceAuthTask(faceTokenManager, cryptoManager, logger) {

    private fun verifyMap(zeroMap: ZeroMap) {
        faceTokenManager.openVault(zeroMap) { success, err ->
            if (success == true) {
                uploadData()
            } else {
                notifyError(err)
            }
        }
    }

    private fun loadMap(mapBytes: ByteArray) {
        val zeroMap = ZeroMap(mapBytes)
        faceTokenManager.verifyFace(zeroMap) { result, err ->
            if (result != null) {
                verifyMap(result)
            } else {
                notifyError(err)
            }
        }
    }

    private fun fetchHelperData(helper: String) {
        cryptoManager.decryptHelperData(helper) { data, err ->
            if (data != null && data.isNotEmpty()) {
                helperData = helper
                session.updateUserInfo(
                    helperData = helper,
                )
                loadMap(data)
            } else {
                notifyError(err)
            }
        }
    }

    open fun startVerification(helperData: String, tobeSignedData: ByteArray, response: ResultCallback<Any>) {
        // The callback and payload are stored before the chain starts because later steps read
        // them.
        callback = response
        setPayload(tobeSignedData)
        fetchHelperData(helperData)
    }
}
