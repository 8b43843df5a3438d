/*
 * Runs face SDK initialisation through the token manager on the IO dispatcher. A completion object
 * turns the SDK's success flag and error into the task's outcome: success goes to the caller's
 * callback and everything else goes to the task's error reporting.
 */
package app.vkid.init

import face.api.BaseApiTask
import face.api.ResultCallback
import kotlinx.coroutines.withContext
import vkid.model.BaseError2
import vkid.security.TokenManager
import vkid.sdk.LogManager

class FaceSdkInitUseCase(private val faceTokenManager: TokenManager, logManager: LogManager) :
    BaseApiTask(logManager) {

    override val title: String
        get() = "VKIDInitFaceSdkUseCase"
    override val tag: String
        get() = "VKIDFtManager"

    suspend fun execute(callback: ResultCallback<Any>): Unit = withContext(ioDispatcher) {
        faceTokenManager.initSDK(FaceSdkCompletion(callback, this@FaceSdkInitUseCase)::onResult)
    }

    private class FaceSdkCompletion(
        private val callback: ResultCallback<Any>,
        private val outer: FaceSdkInitUseCase
    ) {
        fun onResult(success: Boolean?, error: BaseError2?) {
            // The flag is nullable, so both null and false count as failure, and the error passed
            // on may itself be null.
            if (success == true) {
                callback.onSuccess(Unit)
            } else {
                outer.notifyError(error)
            }
        }
    }
}
