/*
 * Resends an OTP: the payload is filled from getDeviceInfo, the request is logged and posted, and
 * handleResponse passes the raw outcome to the callback.
 */
package app.onboarding

import android.content.Context
import app.vkid.request.ResendOtpRequest
import face.api.RawResponseTask
import face.api.ResultCallback
import vkid.sdk.LogManager

class ResendOtpUseCase(context: Context, logManager: LogManager) :
    RawResponseTask(context, logManager) {

    override val title = "VKIDResendOtpUseCase"
    override val tag = "VKIDOnBoarding"

    suspend fun resendOtp(request: ResendOtpRequest, callback: ResultCallback<Any>) {
        // This runs outside the try, so an exception here propagates to the caller instead of
        // reaching onError.
        request.payload = getDeviceInfo()
        try {
            logRequest(request)
            val response = httpClient.postGeneric(request)
            handleResponse(response, callback)
        } catch (exception: Exception) {
            callback.onError(buildException(exception))
        }
    }
}
