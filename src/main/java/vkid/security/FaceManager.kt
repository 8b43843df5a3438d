/*
 * Drives a face SDK to register and verify faces and manages a vault used for signing and building
 * CSRs. Each operation reports through a response callback that receives either a value or a
 * BaseError2, and an exception becomes a FaceError whose debug message starts with the operation
 * name. The vault field stays null until openVault assigns it, and signData and generateCSR work
 * with whatever vault that field holds at call time. Face operations and initSDK go through a
 * nullable SDK reference, so they do nothing when the factory returned null.
 */
package vkid.security

import androidx.appcompat.app.AppCompatActivity
import app.util.mapErrorCode
import com.caldefen.android.internal.vguard.util.Log
import com.galrilio.ECCrypto
import com.galrilio.GalriLio
import com.galrilio.GalriLioFactory
import com.galrilio.configurations.ResultCode
import com.galrilio.configurations.SystemConfig
import com.galrilio.configurations.ZBException
import com.galrilio.external.IODistinguishedName
import com.galrilio.map.ZeroMap
import com.galrilio.map.ZeroVault
import vkid.model.BaseError2
import vkid.model.FaceError
import vkid.session.VKIDSession

/**
 * Handles face registration and verification through the GalriLio SDK, plus a vault-held
 * secp256k1 key for signing and CSRs. Results go to callbacks, and errors arrive as FaceError.
 */
class FaceManager(private val context: AppCompatActivity): TokenManager {

    /**
     * Used only to supply the udiId as the CSR common name.
     */
    private val prefs: VKIDSession
    /**
     * When this is null, the ?. calls skip the SDK entirely and no response callback runs.
     */
    private val galriLio: GalriLio?
    private val systemConfig: SystemConfig
    /**
     * Stays null until openVault runs; closeVault closes it but leaves the reference in place.
     */
    private var zeroVault: ZeroVault?

    init {
        prefs = VKIDSession.getOrCreate()
        galriLio = GalriLioFactory.provideSDK(context)
        systemConfig = SystemConfig(true, false, 500)
        zeroVault = null
    }

    companion object Factory {

        /**
         * Each call builds a separate manager; nothing is cached.
         */
        fun create(context: AppCompatActivity): FaceManager {
            return FaceManager(context)
        }

    }


    private fun createException(): FaceError {
        return FaceError()
    }


    /**
     * The response is sent from the SDK callback, so its timing depends on the SDK rather than on
     * this method returning.
     */
    override fun verifyFace(
        zeroMap: ZeroMap, response: (ZeroMap?, BaseError2?) -> Unit
    ) {
        // This catch covers only exceptions thrown by the call itself, not ones thrown inside the
        // callback.
        try {
            galriLio?.verifyFace(
                context,
                zeroMap
            ) { onSuccessMap, result ->
                result.printLog()

                val message = StringBuilder()
                val faError = createException()

                // There are three outcomes: success with a map returns the map; success without a
                // map gives a FaceError with no code; failure gives a FaceError whose code comes
                // from mapErrorCode.
                if (result.isSuccess) {
                    if (onSuccessMap != null) {
                        Log.d("VKIDFtManager", "verifyFace is success")
                        response.invoke(onSuccessMap, null)
                        // Returning from the lambda here skips the error response at its end.
                        return@verifyFace
                    } else {
                        message.append("verifyFace")
                        message.append(", registeredMap is null")
                    }
                } else {
                    // For a failure with error code 7 and the message "x", the debug message
                    // becomes "verifyFace, 7, x".
                    faError.code = mapErrorCode(result.errorCode)
                    message.append("verifyFace")
                    message.append(", ")
                    message.append(result.errorCode)
                    message.append(", ")
                    message.append(result.additionalMessage)
                }
                faError.debugMessage = message.toString()
                response.invoke(null, faError)
            }
        } catch (e: Exception) {
            val faError = createException()
            faError.debugMessage = "verifyFace" + ", " + (e.message ?: "")
            response.invoke(null, faError)
        }
    }


    /**
     * If no vault was opened, the safe call does nothing and the response still reports true. Only
     * ZBException is turned into an error response.
     */
    override fun closeVault(response: (Boolean?, BaseError2?) -> Unit) {
        try {
            zeroVault?.close()
            Log.d("VKIDFtManager", "closeVault" + "success")
            response.invoke(true, null)
        } catch (e: ZBException) {
            val faError = createException()
            faError.debugMessage = "closeVault" + ", " + (e.message ?: "")
            response.invoke(false, faError)
        }
    }


    /**
     * The new vault is assigned before open runs. If open throws, the field still holds that
     * unopened vault and the response reports false.
     */
    override fun openVault(zero: ZeroMap, response: (Boolean?, BaseError2?) -> Unit) {
        try {
            zeroVault = ZeroVault()
            zeroVault?.open(zero)
            Log.d("VKIDFtManager", "openVault" + "success")
            response.invoke(true, null)
        } catch (e: ZBException) {
            val faError = createException()
            faError.debugMessage = "openVault" + ", " + (e.message ?: "")
            response.invoke(false, faError)
        }
    }


    /**
     * Follows the same three-way result handling as verifyFace, with the operation name
     * "registerFace" in each debug message.
     */
    override fun registerFace(response: (ZeroMap?, BaseError2?) -> Unit) {
        try {
            galriLio?.registerFace(
                context,
                null
            ) { onSuccessMap, result ->
                result.printLog()

                val message = StringBuilder()
                val faError = createException()

                if (result.isSuccess) {
                    if (onSuccessMap != null) {
                        Log.d("VKIDFtManager", "registerFace is success")
                        response.invoke(onSuccessMap, null)
                        return@registerFace
                    } else {
                        message.append("registerFace")
                        message.append(", registeredMap is null")
                    }
                } else {
                    faError.code = mapErrorCode(result.errorCode)
                    message.append("registerFace")
                    message.append(", ")
                    message.append(result.errorCode)
                    message.append(", ")
                    message.append(result.additionalMessage)
                }

                faError.debugMessage = message.toString()
                response.invoke(null, faError)
            }
        } catch (e: Exception) {
            val faError = createException()
            faError.debugMessage = "registerFace" + ", " + (e.message ?: "")
            response.invoke(null, faError)
        }
    }


    /**
     * A new ECCrypto is built on each call from the current vault field, which may be null; only
     * ZBException is caught here.
     */
    override fun signData(data: ByteArray?, response: (ByteArray?, BaseError2?) -> Unit) {
        try {
            response.invoke(ECCrypto(zeroVault, "secp256k1").signData(data), null)
        } catch (e: ZBException) {
            val faError = createException()
            faError.debugMessage = "signData, ${e.message ?: ""}"
            response.invoke(null, faError)
        }
    }


    /**
     * Unlike signData, this checks for a null vault first and reports "generateCSR, userVault is
     * null" without calling ECCrypto.
     */
    override fun generateCSR(response: (String?, BaseError2?) -> Unit) {
        val name = IODistinguishedName(commonName = prefs.getUdiId())
        if (zeroVault != null) {
            try {
                val csr = ECCrypto(zeroVault, "secp256k1").generateCSR(name)
                Log.d("VKIDFtManager", "generateCSR done")
                response.invoke(csr, null)
            } catch (e: ZBException) {
                val faError = createException()
                faError.debugMessage = "generateCSR" + ", " + (e.message ?: "")
                response.invoke(null, faError)
            }
        } else {
            val faError = createException()
            faError.debugMessage = "generateCSR" + ", userVault is null"
            response.invoke(null, faError)
        }
    }


    /**
     * Succeeds only when the result code equals ResultCode.ZBOK.value; any other code is passed
     * through mapErrorCode.
     */
    override fun initSDK(response: (Boolean?, BaseError2?) -> Unit) {
        try {
            galriLio?.init(
                systemConfig
            ) { onSuccessMap, result ->
                if (result.code == ResultCode.ZBOK.value) {
                    Log.d("VKIDFtManager", "initSDK" + result.code)
                    response.invoke(true, null)

                } else {
                    val faError = createException()
                    faError.code = mapErrorCode(result.code)
                    // The message shows the mapped code, not the raw SDK code.
                    faError.debugMessage = "initSDK" + ", " + faError.code
                    response.invoke(false, faError)
                }

            }
        } catch (e: Exception) {
            val faError = createException()
            faError.debugMessage = "initSDK" + ", " + (e.message ?: "")
            response.invoke(false, faError)
        }
    }

}
