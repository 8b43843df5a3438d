/*
 * On the IO dispatcher, checks the current user's PKI token and reports the outcome as a pair of
 * success flag and error. clear reads the current user, asks checkPkiToken for a status code and
 * resumes with (true, null) only for 40618. Any other code, a missing user or an exception becomes
 * (null, error) through resumeWithError, which logs the error first.
 */
package usecase

import config.AppConfig
import face.api.BaseApiTask
import vkid.model.BaseError2
import vkid.model.ClearUserDataError
import vkid.session.PreferenceManager
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ClearUserDataUseCase(
    private val prefManager: PreferenceManager,
    private val pkiManager: AppConfig
) : BaseApiTask() {

    override val title: String
        get() = "VKIDClearUserDataUseCase"
    override val tag: String
        get() = "VKIDClearData"

    suspend fun clear(): Pair<Boolean?, BaseError2?> = withContext(ioDispatcher) {
        // Every branch resumes the continuation once, including the catch, so the suspension
        // always completes.
        suspendCoroutine { continuation ->
            try {
                val user = prefManager.getCurrentUser()
                val pkiTokenSerial = user?.pkiTokenSerial

                if (prefManager.hasCurrentUser()) {
                    val statusCode = checkPkiToken(pkiTokenSerial)

                    // 40618 is also the code reported when no PKI token is provisioned or registered
                    if (statusCode == 40618) {
                        continuation.resume(true to null)
                    } else {
                        resumeWithError(continuation, "code: $statusCode")
                    }
                } else {
                    resumeWithError(continuation, "code: current user doesn't exist")
                }

            } catch (e: Exception) {
                resumeWithError(continuation, e.message ?: "")
            }
        }
    }

    private fun resumeWithError(continuation: Continuation<Pair<Boolean?, BaseError2?>>, message: String) {
        val error = ClearUserDataError().apply {
            debugMessage = message
        }
        logError(error)
        continuation.resume(null to error)
    }

    /**
     * Returns 40618 without asking for the token code when PKI is not ready or the serial is not
     * registered.
     */
    fun checkPkiToken(pkiTokenSerial: String?): Int {
        return if (pkiManager.isPkiReady() && pkiManager.isPkiRegistered(pkiTokenSerial)) {
            pkiManager.getPkiTokenCode(pkiTokenSerial)
        } else {
            logDebug("PKI-Token has not been provisioned or registered yet")
            40618
        }
    }

}
