/*
 * Logs the request, attaches device info as its payload, sends it and passes the parsed reply to
 * the callback. Any exception goes to the same callback as a built error.
 */
package app.vkid.auth

import android.content.Context
import app.vkid.request.FtAuthRequest
import face.api.ObjectResponseTask
import face.api.ResultCallback
import vkid.model2.FtAuthResponse
import vkid.sdk.LogManager

class FtAuthUseCase(context: Context, logManager: LogManager) :
    ObjectResponseTask<FtAuthResponse>(context, FtAuthResponse::class.java, logManager) {
    override val title = "VKIDFtAuthUseCase"

    override val tag = "VKIDAuthentication"

    suspend fun authenticate(data: FtAuthRequest, callback: ResultCallback<FtAuthResponse>) {
        try {
            super.logRequest(request = data)
            // Set after logRequest, so the logged request does not carry this payload.
            data.payload = getDeviceInfo()
            val result = httpClient.ftAuth(request = data)
            parseResponseAsync(result, callback)
        } catch (exc: Exception) {
            callback.onResult(buildException(exc))
        }
    }
}
