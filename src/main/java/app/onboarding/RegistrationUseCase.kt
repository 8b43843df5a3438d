/*
 * Registers a user: the request is logged and sent through the inherited HTTP client, and the
 * response is parsed into VKIDRegistrationResponse. On success the mobile number, access token, id
 * and URLs are written to the inherited session, while any exception thrown during logging or
 * sending reaches the caller's onError through buildException.
 */
package app.onboarding

import android.content.Context
import app.vkid.request.RegistrationRequest
import face.api.ObjectResponseTask
import face.api.ResultCallback
import vkid.model.BaseError2
import vkid.model2.VKIDRegistrationResponse
import vkid.sdk.LogManager

class RegistrationUseCase(context: Context, logManager: LogManager) :
    ObjectResponseTask<VKIDRegistrationResponse>(context, VKIDRegistrationResponse::class.java, logManager) {

    override val title = "VKIDRegistrationUseCase"
    override val tag = "VKIDOnBoarding"

    suspend fun registerUser(request: RegistrationRequest, callback: ResultCallback<VKIDRegistrationResponse>) {
        try {
            logRequest(request)
            val response = httpClient.register(request)
            // The request is kept in the callback because onSuccess needs its mobile number.
            parseResponseAsync(response, RegistrationCallback(request, callback))
        } catch (exception: Exception) {
            callback.onError(buildException(exception))
        }
    }

    inner class RegistrationCallback(
        private val request: RegistrationRequest,
        private val callback: ResultCallback<VKIDRegistrationResponse>
    ) : ResultCallback<VKIDRegistrationResponse> {
        override fun onError(error: BaseError2) {
            callback.onError(error)
        }

        override fun onSuccess(result: VKIDRegistrationResponse) {
            session.updateUserInfo(request.mobile)
            session.setAccessToken(result.accessToken)
            // Null response fields are stored as empty strings rather than skipped.
            session.setUdiId(result.udiId ?: "")
            session.setServiceUrl(result.pkiUrl ?: "")
            session.setRedirectUrl(result.faceTokenUrl ?: "")
            session.setAuthUrl(result.aspUrl ?: "")
            // The result is forwarded last, so the caller's onSuccess runs only after the session
            // holds the new values.
            callback.onSuccess(result)
        }
    }
}
