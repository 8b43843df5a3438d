/*
 * Sets up the PKI SDK by building a request from session URLs and suspending until the config's
 * setupVTap reports back. Each callback path releases the manager and resumes with a pair holding
 * either the result code or the error. Because of this, execute does not throw on a setup failure,
 * and callers must check which side of the pair is non-null.
 */
package app.vkid.init

import com.caldefen.android.internal.vguard.util.Log
import face.api.BaseApiTask
import face.api.ResultCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import config.AppConfig
import vkid.model.BaseError2
import vkid.model.PkiRequest
import vkid.sdk.LogManager
import vkid.session.VKIDSession

class PkiSdkInitUseCase(private val pkiManager: AppConfig, logManager: LogManager) : BaseApiTask(logManager) {

    /**
     * Both fields are read once, when the object is constructed, so later session changes are not
     * picked up; the redirect URL is read fresh on every execute.
     */
    val clientId = VKIDSession.getOrCreate().getVTapUrl()
    val serverUrl = VKIDSession.getOrCreate().getTiUrl()
    val appConfig get() = pkiManager
    override val title: String
        get() = "VKIDInitPkiSdkUseCase"
    override val tag: String
        get() = "VKIDPkiManager"

    suspend fun execute() = withContext(ioDispatcher) {
        suspendCoroutine<Pair<Int?, BaseError2?>> { continuation ->
            val redirectUrl = VKIDSession.getOrCreate().getAuthUrl()
            val request = PkiRequest(clientId, null, redirectUrl, serverUrl, true)
            pkiManager.setupVTap(request, VTapSetupCallback(this@PkiSdkInitUseCase, continuation))
        }
    }


    private class VTapSetupCallback(
        private val outer: PkiSdkInitUseCase,
        private val cont: Continuation<Pair<Int?, BaseError2?>>
    ) : ResultCallback<Int> {
        override fun onSuccess(res: Int) {
            // Release runs before resume on both paths, so the manager is freed whether setup
            // succeeds or fails.
            outer.pkiManager.release()
            Log.d(outer.tag, "${outer.title}, v-tap setup success , $res")
            val result = (res) to null
            cont.resume(result)
        }

        override fun onError(error: BaseError2) {
            outer.pkiManager.release()
            outer.logError(error)
            cont.resume(null to error)
        }

    }
}
