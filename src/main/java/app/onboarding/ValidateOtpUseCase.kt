/*
 * Validates an OTP: the payload is filled from getDeviceInfo, the request is logged and sent, and
 * the response is parsed into VKIDValidateOtpResponse. On success the service, redirect and auth
 * URLs are stored in the inherited session before the caller's callback gets the result, while
 * exceptions during logging or sending reach onError through buildException.
 */
package app.onboarding

import android.content.Context
import app.vkid.request.ValidateOtpRequest
import face.api.ObjectResponseTask
import face.api.ResultCallback
import vkid.model.BaseError2
import vkid.model2.VKIDValidateOtpResponse
import vkid.sdk.LogManager

class ValidateOtpUseCase(context: Context, logManager: LogManager) :
    ObjectResponseTask<VKIDValidateOtpResponse>(context, VKIDValidateOtpResponse::class.java, logManager) {

    override val title = "VKIDValidateOtpUseCase"
    override val tag = "VKIDOnBoarding"

    suspend fun validateOtp(request: ValidateOtpRequest, callback: ResultCallback<VKIDValidateOtpResponse>) {
        // This runs outside the try, so an exception from getDeviceInfo propagates to the caller
        // instead of reaching onError.
        request.payload = getDeviceInfo()
        try {
            logRequest(request)
            val response = httpClient.validateOtp(request)
            parseResponseAsync(response, ValidateOtpCallback(callback))
        } catch (exception: Exception) {
            callback.onError(buildException(exception))
        }
    }

    inner class ValidateOtpCallback(
        private val callback: ResultCallback<VKIDValidateOtpResponse>
    ) : ResultCallback<VKIDValidateOtpResponse> {
        /**
         * Parse errors pass straight through with no change to the session.
         */
        override fun onError(error: BaseError2) {
            callback.onError(error)
        }

        override fun onSuccess(result: VKIDValidateOtpResponse) {
            session.setServiceUrl(result.getServiceUrl())
            session.setRedirectUrl(result.getRedirectUrl())
            session.setAuthUrl(result.getAuthUrl())
            callback.onSuccess(result)
        }
    }
}
