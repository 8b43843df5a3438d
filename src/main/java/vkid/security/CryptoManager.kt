/*
 * Encrypts and decrypts byte data inside a trusted application reached through taInterface and
 * VosWrapper, and reports each result through a callback that receives either a value or an error.
 * Each public call first runs initTa to load, initialize and configure the trusted application,
 * then runs one aesGcmSiv operation, then calls unloadTa on every path that leaves the try block.
 * encryptData packs the ciphertext, the IV and the JSON metadata used as additional authenticated
 * data into one JSON string of base64 fields. decryptHelperData takes that same string apart to
 * decrypt it. A single shared instance from getInstance holds the context, the values read from
 * the session, and native interfaces that are fetched lazily.
 */
package vkid.security

import android.annotation.SuppressLint
import android.content.Context
import app.util.base64DecodeBytes
import app.util.base64EncodeBytes
import app.util.fromJson
import app.util.generateIv
import app.util.toJson
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.vos.signer.taInterface
import vkey.android.vos.VosWrapper
import vkid.model.BaseError2
import vkid.model.CryptoError
import vkid.model.EncryptedData
import vkid.model.MetaData
import vkid.session.VKIDSession

class CryptoManager {

    /**
     * Comes from the first getInstance call; processManifest and VosWrapper both use it.
     */
    private val context: Context

    /**
     * Neither native interface is fetched when the manager is built; the first access happens
     * inside initTa.
     */
    private val taInterfaceLazy: Lazy<taInterface>
    private val vosWrapperLazy: Lazy<VosWrapper>

    private val session: VKIDSession = VKIDSession.getOrCreate()

    /**
     * Read once in the constructor, so a time URL changed in the session later is not seen by this
     * instance.
     */
    private val timeServerUrl: String

    /**
     * Built once, with the time of construction, so every encryption by this instance uses
     * identical metadata and therefore identical additional authenticated data bytes.
     */
    private val metaData: MetaData


    private constructor(context: Context) {
        this.context = context
        taInterfaceLazy = lazy { com.caldefen.vos.signer.taInterface.getInstance() }
        vosWrapperLazy = lazy { VosWrapper.getInstance(context) }
        metaData = MetaData(1, session.getUdiId(), System.currentTimeMillis())
        timeServerUrl = VKIDSession.getOrCreate().getTimeUrl()
    }

    companion object Factory {

        /**
         * The lint suppression is needed because this static field keeps a Context.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: CryptoManager? = null

        /**
         * Builds the instance on the first call and returns that same instance afterwards. Any
         * context passed on a later call is ignored. Copying the field into a local lets the null
         * check and the return work on one non-null value.
         */
        fun getInstance(context: Context): CryptoManager {
            var instance = CryptoManager.instance
            if (instance == null) {
                instance = CryptoManager(context)
                CryptoManager.instance = instance
            }
            return instance
        }

    }


    private val taInterface: taInterface
        get() = taInterfaceLazy.value


    private val vosWrapper: VosWrapper
        get() = vosWrapperLazy.value


    private fun createException(): CryptoError {
        return CryptoError()
    }


    /**
     * Runs four steps in a fixed order and stops at the first negative result by throwing a
     * CryptoError that carries the code and the step name. For example, if loadTA returns -5, the
     * error gets code -5 and the message "loadTA, -5", and initialize is never called.
     */
    private fun initTa() {
        val loadTaResult = taInterface.loadTA()
        Log.d("VKIDCryptoManager", "loadTaResult: $loadTaResult")
        if (loadTaResult < 0) {
            val taException = createException()
            taException.code = loadTaResult.toLong()
            taException.debugMessage = "loadTA, $loadTaResult"
            throw taException
        }

        val initTaResult = taInterface.initialize()
        Log.d("VKIDCryptoManager", "initTaResult: $initTaResult")
        if (initTaResult < 0) {
            val taException = createException()
            taException.code = initTaResult.toLong()
            taException.debugMessage = "initialize, $initTaResult"
            throw taException
        }

        val processManifestResult = taInterface.processManifest(context)
        Log.d("VKIDCryptoManager", "processManifestResult: $processManifestResult")
        if (processManifestResult < 0) {
            val taException = createException()
            taException.code = processManifestResult.toLong()
            taException.debugMessage = "processManifest, $processManifestResult"
            throw taException
        }

        // Any other negative value still fails; for example, -1 throws with code -1 and the
        // message "setTrustedTimeServerUrl, -1".
        val timeResult: Int = vosWrapper.setTrustedTimeServerUrl(timeServerUrl)
        Log.d("VKIDCryptoManager", "setTrustedTimeServerUrlResult: $timeResult")
        // Result -1109 is not treated as a failure
        if (timeResult < 0 && timeResult != -1109) {
            val taException = createException()
            taException.code = timeResult.toLong()
            taException.debugMessage = "setTrustedTimeServerUrl, $timeResult"
            throw taException
        }
    }


    /**
     * Because of this unload, each encryptData or decryptHelperData call does its own loadTA and
     * ends with its own unloadTA.
     */
    private fun unloadTa() {
        taInterface.unloadTA()
    }


    fun encryptData(
        data: ByteArray?, response: (String?, BaseError2?) -> Unit
    ) {
        // A new IV is made for each call and stored in the output, so decryption can reuse it.
        val inputIv = generateIv()

        // The check runs before initTa, so this path has nothing to unload. The error carries only
        // a debug message and no code.
        if (data == null || data.isEmpty()) {
            val taException = createException()
            taException.debugMessage ="aesGcmSivEncrypt, plainText is null or empty"
            response.invoke(null, taException)
            return
        }

        try {
            initTa()

            // A one-element out-parameter: after the call, its first element holds the status
            // reported by the trusted application.
            val outputFlag = intArrayOf(0)

            val additionalAuthData = metaData.toJson().toByteArray(Charsets.UTF_8)

            // decryptHelperData passes the same string literal and 0, so a change to either
            // argument here must be made there too.
            val encryptedCSR = taInterface.aesGcmSivEncrypt(
                data,
                "PELLADEX",
                0,
                inputIv,
                additionalAuthData,
                outputFlag
            )

            // A negative status becomes an error response whose code is that status, and the
            // returned ciphertext is ignored.
            if (outputFlag[0] < 0) {
                val taException = createException()
                taException.code = outputFlag[0].toLong()
                taException.debugMessage = "aesGcmSivEncrypt ${outputFlag[0]}"
                response.invoke(null, taException)
            } else {
                // Each of the three byte arrays is base64-encoded so that the JSON result is plain
                // text.
                val helperData = EncryptedData(
                    cData = encryptedCSR.base64EncodeBytes(),
                    iv = inputIv.base64EncodeBytes(),
                    aad = additionalAuthData.base64EncodeBytes()
                )
                val helperDataEnc = helperData.toJson()
                Log.d("VKIDCryptoManager", "helperDataEnc: json string built")
                response.invoke(helperDataEnc, null)
            }

        } catch (e: Exception) {
            // A BaseError2, such as the one initTa throws, is passed on unchanged. Any other
            // exception is wrapped, with its message kept in the debug text.
            val taException: BaseError2 = if (e is BaseError2) e else {
                val createdException = createException()
                createdException.debugMessage = "aesGcmSivEncrypt, e: ${e.message}"
                createdException
            }
            response.invoke(null, taException)
            unloadTa()
            return
        } catch (e: Throwable) {
            unloadTa()
            throw e
        }
        // Reached after both a success response and a negative-status response.
        unloadTa()
    }


    fun decryptHelperData(
        helperDataEnc: String,
         response: (ByteArray?, BaseError2?) -> Unit
    ) {
        try {
            initTa()

            val outputFlag = intArrayOf(0)

            // Malformed JSON or bad base64 throws here and is reported through the Exception
            // branch below.
            val helperData = helperDataEnc.fromJson<EncryptedData>()
            val cData = helperData.cData.base64DecodeBytes()
            val iv = helperData.iv.base64DecodeBytes()
            val aad = helperData.aad.base64DecodeBytes()

            // The AAD comes from the stored string rather than from metaData, so it matches the
            // bytes that encryption used.
            val decryptedCSR = taInterface.aesGcmSivDecrypt(
                cData, "PELLADEX", 0, iv, aad, outputFlag
            )
            // A negative status is reported as an error with that code; a non-negative status
            // passes the decrypted bytes on.
            if (outputFlag[0] < 0) {
                val taException = createException()
                taException.code = outputFlag[0].toLong()
                taException.debugMessage = "aesGcmSivDecrypt ${outputFlag[0]}"
                response.invoke(null, taException)
            } else {
                response.invoke(decryptedCSR, null)
            }

        } catch (e: Exception) {
            val taException: BaseError2 = if (e is BaseError2) e else {
                val createdException = createException()
                createdException.debugMessage = "aesGcmSivDecrypt, e: ${e.message}"
                createdException
            }
            response.invoke(null, taException)
            unloadTa()
            return
        } catch (e: Throwable) {
            unloadTa()
            throw e
        }
        unloadTa()
    }

}
