/*
 * Runs a face-token registration as a chain of callbacks. start encrypts the given map, stores the
 * result as helperData and in the session, then opens the vault with the same map. Next it
 * generates a CSR, builds a payload from the challenge, session id, helperData and CSR, passes it
 * to setPayload and calls uploadData. A failure at any step goes to notifyError and ends the
 * chain. start must run first, because it sets the callback and the lateinit challenge and
 * sessionId that signAndRegister reads.
 */
package onboarding.facetoken

import com.caldefen.android.internal.vguard.util.Log
import com.galrilio.map.ZeroMap
import face.api.FaceAuthTask
import face.api.ResultCallback
import vkid.security.CryptoManager
import vkid.security.TokenManager
import vkid.sdk.LogManager

class FtRegistrationUseCase(
    ftManager: TokenManager,
    cryptoManager: CryptoManager,
    logManager: LogManager?
) : FaceAuthTask(ftManager, cryptoManager, logManager) {
    override val title: String
        get() = "VKIDFtRegistrationUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"

    private lateinit var challenge:String
    private lateinit var sessionId: String
    var csr: String? = null

    private fun submitData(data: ZeroMap) {
        // Only an explicit true result continues the chain; false and null both go to notifyError.
        faceTokenManager.openVault(data) { r, e ->
            if (r == true) {
                //start token registration
                signAndRegister()
            } else {
                notifyError(e)
            }

        }
    }

    private fun signAndRegister(){
        faceTokenManager.generateCSR { csr, t ->
            if (csr!=null){
                //success
                this.csr = csr
                val emptyData = byteArrayOf(0x00)
                Log.d(tag,"tobeSignedData: building payload")
                val charset = Charsets.UTF_8
                // Payload bytes are challenge, 0, sessionId, 0, helperData (empty if null), 0,
                // csr, all in UTF-8; e.g. challenge "ab", sessionId "s", no helperData and csr "c"
                // give a b 0 s 0 0 c.
                var tobeSignedData = challenge.toByteArray(charset)
                tobeSignedData = tobeSignedData + emptyData
                tobeSignedData = tobeSignedData + sessionId.toByteArray(charset)
                tobeSignedData = tobeSignedData + emptyData
                tobeSignedData = tobeSignedData + (helperData ?: "").toByteArray(charset)
                tobeSignedData = tobeSignedData + emptyData
                tobeSignedData = tobeSignedData + this.csr?.toByteArray(charset)!!
                setPayload(tobeSignedData)
                //start signing data to gain access token
                uploadData()
            } else {

                notifyError(t)
            }
        }
    }

    fun start(
        data: ZeroMap,
        challenge: String,
        sessionId: String,
        response: ResultCallback<Any>)
    {
        callback = response
        this.challenge = challenge
        this.sessionId = sessionId
        cryptoManager.encryptData(data.getData())
        { encoded, t ->
            if (encoded != null) {
                //success
                helperData = encoded
                session.updateUserInfo(helperData = helperData)
                submitData(data)
            } else {
                notifyError(t)
            }
        }
    }

}
