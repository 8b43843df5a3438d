/*
 * Runs one sign-in attempt, from an incoming auth request to a coded result passed to a single
 * listener. start stores the request and listener. It then either reuses a V-OS that is already
 * running or restarts V-Guard through the initializer, and only after that validates the request.
 * Validation checks the request fields, then the stored user info and mobile id, and picks PKI or
 * ASP as the preferred method for the server call. A PKI answer leads to a sign-and-acknowledge
 * step; any other answer goes straight back with code 60203. The request and listener are shared
 * mutable fields, so start must run before any private step.
 */
package app.vkid.init

import face.api.BaseApiTask
import face.api.ResultCallback
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.android.vguard.VGuard
import com.caldefen.android.vguard.VGuardFactory
import com.caldefen.pelladex.expose.VKIDAuthRequest
import config.AppConfig
import app.util.sha256Hex
import app.vkid.request.AuthenticateRequest
import app.vkid.request.PkiAuthAckRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import usecase.ClearUserDataUseCase
import vkid.face.FacePki
import vkid.model.BaseError2
import vkid.model2.VKIDAuthenticateResponse
import vkid.sdk.VGuardInitializer
import vkid.session.AspAuthMethod
import vkid.session.PkiAuthMethod
import vkid.session.PreferenceManager
import vkid.session.VKIDSession
import vkey.android.vos.VosWrapper

class VKIDInitUseCase(
    private val context: ComponentActivity,
    private val params: InitUseCaseParams
) : BaseApiTask() {

    override val title = "VKIDInitUseCase"
    override val tag = "VKIDInit"

    private val launcher = VGuardInitializer(context)
    private val builder = VGuardFactory.Builder()
    /**
     * Starts as the same builder instance and is the one start hands to the initializer.
     */
    private var currentBuilder = builder
    private var request: VKIDAuthRequest? = null
    /**
     * Every outcome, success code or error, goes through this listener; before start sets it, the
     * safe calls skip delivery.
     */
    private var response: ResultCallback<Pair<Int, Any?>>? = null

    private val dataStore = AppConfig.getInstance(context)
    private val sessionStore = PreferenceManager.getOrCreate(context)

    // V-OS reports 1 when it is already running
    private fun isVosRunning(): Boolean {
       val vosResult = VosWrapper.getInstance(context).execute {}
        return vosResult == 1
    }

    private fun validateAuthRequest() {
        Log.d(tag, "validateAuthRequest is starting")
        // The service description is checked before the session id, so a request missing both
        // reports 70002.
        if (request?.serviceDescription.isNullOrEmpty()) {
            Log.d(tag, "Service description is empty")
            val error = vkid.model.InvalidParameterError()
            error.code = 70002
            error.debugMessage = "Service Description should not be empty."
            response?.onResult(error)
            return
        }
        if (request?.sessionId.isNullOrEmpty()) {
            Log.d(tag, "Session Id is empty")
            val error = vkid.model.InvalidParameterError()
            error.code = 70001
            error.debugMessage = "Session Id should not be empty."
            response?.onResult(error)
            return
        }
        //Check the V-KeyID status using udi-id
        validateVKIDStatus(request?.authContext, request?.mobileId)
    }

    private fun authenticate(userId: String, preferredBiometricAuthMethod: String) {
        context.lifecycleScope.launch {

            // The call runs inside the activity's lifecycleScope and returns a data/error pair;
            // each non-null half is delivered on its own.
            val (data, error) = params.authenticateUseCase.authenticate(
                data = AuthenticateRequest(
                    udiId = userId,
                    sessionId = request?.sessionId ?: "",
                    authContext = request?.authContext,
                    troubleshootingId = VKIDSession.getInstance().getTroubleshootingId(),
                    preferredAuthMethod = preferredBiometricAuthMethod
                )
            )
            data?.let { responseData ->
                if (responseData.authMethod == PkiAuthMethod.AUTH_METHOD.value) {
                    runPkiAuthTask(responseData)
                } else {
                    // FacePki is destroyed only when the request carried no authContext.
                    if (request?.authContext.isNullOrEmpty()) {
                        FacePki.destroy(context)
                    }
                    response?.onResult(Pair(60203, responseData))
                }
            }
            error?.let {
                response?.onResult(it)
            }


        }
    }

    private fun runPkiAuthTask(data: VKIDAuthenticateResponse) {
        context.lifecycleScope.launch {
            // Signing and acknowledgement happen only when setup yields a status; a setup error is
            // delivered instead.
            val (status, statusError) = params.setupVTapUseCase.execute()
            if (status != null) {
                // Sign the server data with the PKI token, then acknowledge it
                val signature = params.pkiManager.sign(
                    clientNonce = data.nonce,
                    signatureToSign = data.dataToBeSigned
                )
                val (authResult, authError) = params.pkiAuthUseCase.authenticate(
                    PkiAuthAckRequest(nonce = data.nonce, authStatus = signature)
                )
                authResult?.let { result ->
                    if (params.pkiAuthUseCase.isSuccess(result)) {
                        // On an accepted acknowledgement, the first element from jwtUseCase is
                        // returned as the access token with code 60204.
                        val accessToken = params.jwtUseCase().first
                        response?.onResult(Pair(60204, accessToken))
                    } else {
                        // A rejected acknowledgement is turned into a result by buildLog and
                        // delivered as is.
                        response?.onResult(params.pkiAuthUseCase.buildLog(result))
                    }
                }
                authError?.let {
                    response?.onResult(it)
                }
            }
            statusError?.let {
                response?.onResult(it)
            }
        }
    }

    private fun validateVKIDStatus(authContext: String?, mobileId: String?) {
        Log.d(tag, "validateVKIDStatus is starting")
        val userInfo = VKIDSession.getInstance().getUserInfo()
        // With no stored user info, the result is the same on-boarding code, 60202.
        if (userInfo == null) {
            response?.onResult(Pair(60202, null))
            return
        }
        val udiID = userInfo.udiId
        val isFaceRegistered = userInfo.isFaceRegistered
        val helperData = userInfo.helperData
        // A missing udiId or helperData, an unknown face flag, or an unregistered face each count
        // as on-boarding.
        if (udiID.isNullOrEmpty() || isFaceRegistered == null || helperData.isNullOrEmpty() || isFaceRegistered == false) {
            Log.d(tag, "V-Key ID is on on-boarding flow")
            response?.onResult(Pair(60202, null))
        } else {
            // A supplied mobile id whose SHA-256 hex differs from the stored user key wipes user
            // data (blocking until done) and reports on-boarding; an empty mobile id skips this
            // check.
            if (!mobileId.isNullOrEmpty() && mobileId.sha256Hex() != VKIDSession.getInstance().getUserKey()) {
                runBlocking {
                    ClearUserDataUseCase(sessionStore, dataStore).clear()
                }
                response?.onResult(Pair(60202, null))
                return
            }
            // PKI is preferred only when there is no authContext and a PKI token serial is stored;
            // for example, authContext "x" with a serial still gives ASP.
            val preferredAuthMethod = if (authContext.isNullOrEmpty() && userInfo.pkiTokenSerial != null) {
                PkiAuthMethod.AUTH_METHOD
            } else {
                AspAuthMethod.AUTH_METHOD
            }
            Log.d(tag, "V-Key ID is on authentication flow with preferredAuthMethod: ${preferredAuthMethod.value}")
            authenticate(udiID, preferredAuthMethod.value)
        }

    }

    fun start(
        request: VKIDAuthRequest,
        listener: ResultCallback<Pair<Int, Any?>>
    ) {
        this.request = request
        response = listener
        val isVosRunning = this.isVosRunning()
        Log.d(tag,"V-os is running: $isVosRunning")
        val session = VKIDSession.getInstance()
        request.piiIds?.let {
            session.setPiiIdType(it)
        }

        // When V-OS already runs, the troubleshooting id comes from the existing V-Guard and
        // validation starts at once.
        if (isVosRunning) {
            Log.d(tag,"V-Key ID init success without starting vos and v-guard")
            val vGuard: VGuard = VGuardFactory.getInstance()
            session.setTroubleshootingId(vGuard.troubleshootingId)
            validateAuthRequest()
        } else {
            Log.d(tag,"starting vos and v-guard")
            // Any existing V-Guard instance is destroyed before the initializer starts a new one.
            VGuardFactory.getInstance()?.destroy()
            launcher.start(currentBuilder, object : ResultCallback<Any?> {
                override fun onSuccess(r: Any?) {
                    Log.d(tag,"troubleshootingId: ${launcher.getVGuard()?.troubleshootingId}")
                    // The troubleshooting id is stored only if the new V-Guard provides one; the
                    // threat-intelligence URL is set before validation begins.
                    launcher.getVGuard()?.troubleshootingId?.let {
                        session.setTroubleshootingId(it)
                    }
                    launcher.setThreatIntelligenceUrl(session.getTiUrl())
                    validateAuthRequest()
                }

                override fun onError(error: BaseError2) {
                    response?.onResult(error)
                }
            })
        }

    }

}
