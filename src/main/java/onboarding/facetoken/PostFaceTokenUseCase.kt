/*
 * Posts a face-token request with the device info as its payload and handles the reply through
 * FaceTokenCallback. On success, that callback marks the face as registered in the session, may
 * schedule the PKI job, and then passes the result on. Errors go straight to the caller, and
 * exceptions are turned into errors by buildException.
 */
package onboarding.facetoken

import android.content.Context
import app.vkid.request.FaceTokenRequest
import com.caldefen.pelladex.job.VKIDPkiJobService
import face.api.RawResponseTask
import face.api.ResultCallback
import vkid.model.BaseError2
import vkid.sdk.LogManager

class PostFaceTokenUseCase(
    private val context: Context,logManager: LogManager
): RawResponseTask(context,logManager) {
    override val title: String
        get() = "VKIDPostFaceTokenUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"

    suspend fun submitFaceToken(request: FaceTokenRequest, callback: ResultCallback<Any>){
        try {
            logRequest(request)
            // This runs after logRequest, so the request is logged before its payload is set to
            // the device info.
            request.payload=getDeviceInfo()
            val response = httpClient.postContent(request)
            handleResponse(response, FaceTokenCallback(callback))

        }catch (e:Exception){
            callback.onError(buildException(e))
        }
    }
    inner class FaceTokenCallback(private val callback: ResultCallback<Any> ) :
        ResultCallback<Any>{
        override fun onSuccess(data: Any) {
            session.updateUserInfo(isFaceRegistered = true)
            // A user the server gave a PKI service gets its PKI token in the background from now on.
            if (!session.getServiceUrl().isNullOrEmpty()) VKIDPkiJobService.schedule(context)
            callback.onSuccess(data)

        }

        override fun onError(error: BaseError2) {
            callback.onError(error)
        }

    }
}
