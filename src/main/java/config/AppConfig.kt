package config

import android.content.Context
import android.util.Base64
import face.api.ResultCallback
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import vkid.model.PkiRequest

/**
 * The PKI manager: holds the VTap set-up and the provisioned PKI token (serial, APIN, firmware with its signing key)
 * and signs with it.
 */
class AppConfig private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("vkid_pki", Context.MODE_PRIVATE)
    var clientId: String? = null
        private set
    var serverUrl: String = ""
        private set

    companion object {
        private var instance: AppConfig? = null

        @Synchronized
        fun getOrCreate(context: Context) = instance ?: AppConfig(context).also { instance = it }

        fun getInstance(context: Context) = getOrCreate(context)
    }

    /** Reports 40200 once the client id and server URL are set. */
    fun setupVTap(request: PkiRequest, callback: ResultCallback<Int>) {
        clientId = request.clientId
        serverUrl = request.serverUrl ?: ""
        callback.onSuccess(40200)
    }

    fun release() {}

    fun saveTokenInfo(firmware: String, tokenSerial: String, aPin: String): Boolean =
        prefs.edit().putString("firmware", firmware).putString("serial", tokenSerial).putString("apin", aPin).commit()

    fun validateSerial(tokenSerial: String) = tokenSerial.isNotEmpty() && tokenSerial == prefs.getString("serial", null)

    /** The registration acknowledgement: the token serial signed with the token key. */
    fun fetchPkiAckCode(): String = hmac(prefs.getString("serial", "") ?: "")

    fun isPkiReady() = prefs.contains("firmware")

    fun isPkiRegistered(tokenSerial: String?) = tokenSerial != null && tokenSerial == prefs.getString("serial", null)

    /** Removes the token and reports 40618 (no PKI token left). */
    fun getPkiTokenCode(tokenSerial: String?): Int {
        prefs.edit().clear().commit()
        return 40618
    }

    fun sign(clientNonce: String, signatureToSign: String): String = hmac(clientNonce + signatureToSign)

    private fun hmac(data: String): String {
        val key = Base64.decode(JSONObject(prefs.getString("firmware", null) ?: "{}").optString("key"), Base64.NO_WRAP)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(if (key.isEmpty()) ByteArray(1) else key, "HmacSHA256"))
        return Base64.encodeToString(mac.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }
}
