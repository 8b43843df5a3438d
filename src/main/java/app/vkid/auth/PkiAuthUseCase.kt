/*
 * Attaches device info to a PKI acknowledgement, sends it, and returns the parsed reply as a
 * response-or-error pair. Exceptions inside the try become the error half. Two helpers read a
 * reply: one checks for the SUCCESS status, the other wraps its code in a ServerError.
 */
package app.vkid.auth

import android.content.Context
import app.vkid.request.PkiAuthAckRequest
import face.api.ObjectResponseTask
import kotlinx.coroutines.coroutineScope
import vkid.model.BaseError2
import vkid.model.ServerError
import vkid.model2.PkiAuthResponse
import vkid.sdk.LogManager

class PkiAuthUseCase(context: Context, logger: LogManager?) :
    ObjectResponseTask<PkiAuthResponse>(context, PkiAuthResponse::class.java, logger) {
    override val title = "VKIDPkiAuthUseCase"

    override val tag = "VKIDAuthentication"

    suspend fun authenticate(data: PkiAuthAckRequest): Pair<PkiAuthResponse?, BaseError2?> {
        // This runs outside the try, so an exception from getDeviceInfo reaches the caller instead
        // of becoming an error pair.
        data.payload = getDeviceInfo()
        return coroutineScope {
            try {
                super.logRequest(data)
                val response = httpClient.pkiAuthAck(request = data)
                parseResponse(response)
            } catch (exc: Exception) {
                Pair<PkiAuthResponse?, BaseError2?>(null, buildException(exc))
            }
        }
    }

    fun buildLog(response: PkiAuthResponse): ServerError {
        val error = ServerError()
        error.code = response.getCode().toLong()
        // For example, code 401 gives "VKIDPkiAuthUseCase, 401".
        error.debugMessage = title + ", " + error.code
        return error
    }

    fun isSuccess(response: PkiAuthResponse): Boolean {
        return response.getStatus() == "SUCCESS"
    }
}
