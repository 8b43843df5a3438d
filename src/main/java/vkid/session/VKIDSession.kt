package vkid.session

import com.caldefen.pelladex.expose.VKIDPiiIdType
import com.caldefen.pelladex.expose.VKIDUrlConfig
import app.util.encodeHashString
import app.util.sha256Hex
import app.util.toJson
import vkid.model.UdiMobileRequest
import vkid.model.VKIDUserInfo
import vkid.sdk.LogManager
import java.util.Locale

/**
 * This is a singleton class for the purpose of holding the mobile id and user's registration status
 * of Face Auth and PKI.
 */
class VKIDSession {

    /**
     * lazy caches the first result, including null. PreferenceManager.getOrCreate(context) must
     * run before the first storage call here, or storage stays unavailable for this session.
     */
    private val preferenceStore = lazy {
        PreferenceManager.getInstance()
    }

    private var piiIdType: VKIDPiiIdType = VKIDPiiIdType.None
    private var mobileId: String? = null
    private var urlConfig: VKIDUrlConfig? = null
    private var authUrl: String? = null
    private var redirectUrl: String? = null
    private var sessionToken: String? = null
    private var serviceUrl: String? = null
    private var accessToken: String? = null
    private var troubleshootingId: String? = null
    private var udiId: String? = null

    /**
     * Public method to fetch the access token. If the session does not consist of an access token,
     * return an empty string.
     *
     * @return access token
     */
    fun getAccessToken(): String = accessToken ?: ""

    fun getUdiId(): String = udiId ?: ""

    fun getMobileId(): String? = mobileId

    fun setMobileId(id: String) {
        this.mobileId = id
    }

    /**
     * Method to update specific fields of UserInfo when any one of the optional parameters is not null.
     * If no user is stored yet and a mobile id is given, a new user is stored.
     *
     * @param mobileId          mobile id
     * @param isFaceRegistered  flag to determine if user has registered Face Auth
     * @param helperData        enrolled face auth data
     * @param udiId             udi id
     * @param isPkiRegistered   flag to determine if user has registered PKI
     */
    fun updateUserInfo(mobileId: String? = null, isFaceRegistered: Boolean? = null,
                       helperData: String? = null, udiId: String? = null,
                       isPkiRegistered: Boolean? = null, pkiTokenSerial: String? = null,
                       pkiAttemptCount: Int = 0) {
        // apply returns the stored user, so this is null only when no user is stored or there is
        // no preference manager. Only then, and only with a mobile id, is a new user created.
        if (getPreferenceManager()?.getCurrentUser()?.apply {
                    // The stored mobileId is transient and immutable, so only the session's copy
                    // is updated.
                    mobileId?.let { this@VKIDSession.mobileId = it }
                    isFaceRegistered?.let { this.isFaceRegistered = it }
                    helperData?.let { this.helperData = it }
                    udiId?.let { this.udiId = it }
                    isPkiRegistered?.let { this.isPkiRegistered = it }
                    pkiTokenSerial?.let { this.pkiTokenSerial = it }
                    // Zero means "not given", so this method can never reset the attempt count to
                    // 0.
                    pkiAttemptCount.takeIf { it != 0 }?.let { this.pkiAttemptCount = it }
                    // Writes the whole merged user back under the current user key.
                    this@VKIDSession.getPreferenceManager()?.updateUser(this)
                } == null && mobileId != null) {
            this.mobileId = mobileId
            // In this branch the other arguments are not applied. A user holding only this mobile
            // id and default values is stored.
            getPreferenceManager()?.updateUser(VKIDUserInfo(mobileId))
        }
    }

    fun getUserInfo() = getPreferenceManager()?.getCurrentUser()

    fun getUserKey() = getPreferenceManager()?.getCurrentUserKey()

    /**
     * Without a URL config, these built-in endpoints are used.
     */
    fun getUdiAsUrl(): String = urlConfig?.udiAsUrl ?: "https://intranet.service.example:9408/udi"

    fun getVTapUrl(): String = urlConfig?.vTapUrl ?: "https://intranet.service.example:9402/vtap"

    fun getTiUrl(): String? = urlConfig?.tIUrl

    fun getTlaUrl(): String = urlConfig?.tlaUrl ?: "https://intranet.service.example:9402"

    /**
     * Derived from the VTap URL, so it follows the config, e.g. "<vtap url>/time".
     */
    fun getTimeUrl(): String = getVTapUrl() + "/time"

    fun setServiceUrl(url: String) {
        this.serviceUrl = url
    }

    fun getServiceUrl() = serviceUrl

    fun setAuthUrl(url: String) {
        this.authUrl = url
    }

    fun getAuthUrl() = authUrl ?: ""

    fun setSessionToken(token: String) {
        this.sessionToken = token
    }

    fun getSessionToken(): String = sessionToken ?: ""

    fun setRedirectUrl(url: String) {
        this.redirectUrl = url
    }

    fun getRedirectUrl(): String? = redirectUrl

    /**
     * Also persists the id on the stored user. This is skipped when no user is stored, because no
     * mobile id is passed.
     */
    fun setUdiId(token: String) {
        udiId = token
        updateUserInfo(udiId = token)
    }

    fun setTroubleshootingId(id: String) {
        troubleshootingId = id
        LogManager.getInstance().logInfo("VKIDTroubleshootingId: $id")
    }

    fun getTroubleshootingId(): String = troubleshootingId ?: ""

    fun setAccessToken(token: String) {
        // Stored with the "Bearer " prefix so getAccessToken() returns a ready header value. Pass
        // the token without a prefix.
        accessToken = "Bearer $token"
    }

    /**
     * Only UdiMobile yields a value. Any other type gives null, and so does a missing mobile id.
     */
    fun getPiiMobileId() = getMobileId()?.let {
        when (piiIdType) {
            VKIDPiiIdType.UdiMobile -> UdiMobileRequest(it).toJson()
            else -> null
        }
    }

    fun setPiiIdType(ids: VKIDPiiIdType) {
        piiIdType = ids
    }

    fun setUrlConfig(urlConfig: VKIDUrlConfig) {
        this.urlConfig = urlConfig
    }

    /**
     * Public method to fetch the PII mobile Id hash.
     *
     * @return mobile id hash
     */
    fun getMobileIdHash(): String? {
        // Lowercasing with Locale.ROOT keeps the hash independent of the device locale's case
        // rules.
        return getPiiMobileId()?.lowercase(Locale.ROOT)
                ?.sha256Hex()?.encodeHashString()
    }

    fun getPkiAttemptCount() = getPreferenceManager()?.getCurrentUser()?.pkiAttemptCount ?: 0

    fun isPkiRegistered() = getPreferenceManager()?.getCurrentUser()?.isPkiRegistered ?: false

    /**
     * Public method to fetch the PKI token serial number. If the user has not been initialized, return null.
     *
     * @return PKI Token Serial
     */
    fun getPkiTokenSerial() = getPreferenceManager()?.getCurrentUser()?.pkiTokenSerial

    private fun getPreferenceManager(): PreferenceManager? {
        return preferenceStore.value
    }

    companion object {

        private var instance: VKIDSession? = null

        /**
         * Public method to get current VKIDSession singleton instance.
         *
         * @return Instance of VKIDSession
         */
        fun getInstance() = getOrCreate()

        /**
         * Private method to set current VKIDSession singleton instance.
         *
         * @param vkidSession VKIDSession instance
         */
        private fun setInstance(vkidSession: VKIDSession?) {
            instance = vkidSession
        }

        /**
         * Public method to get an existing VKIDSession instance or create a new VKIDSession instance if there is no.
         *
         * @return Instance of VKIDSession
         */
        fun getOrCreate() = synchronized(VKIDSession::class) {
            (instance ?: VKIDSession()).also { setInstance(it) }
        }
    }
}
