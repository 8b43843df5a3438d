/*
 * Sends a PKI registration acknowledgement with device info and reports whether it succeeded. On a
 * non-null parsed response it marks the session user as PKI-registered and returns true with no
 * error. Otherwise it logs any parse error and returns false with that error. A thrown Exception
 * also gives false.
 */
package app.vkid.pki

import android.content.Context
import app.vkid.request.PkiRegistrationAckRequest
import face.api.ObjectResponseTask
import kotlinx.coroutines.coroutineScope
import vkid.model.BaseError2
import vkid.model2.VKIDPkiAckResponse
import vkid.sdk.LogManager

class PkiRegistrationAckUseCase(
    context: Context, logger: LogManager
) : ObjectResponseTask<VKIDPkiAckResponse>(
        context, VKIDPkiAckResponse::class.java, logger
    ) {

    override val title: String
        get() = "VKIDPkiRegistrationAckUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"

    suspend fun execute(request: PkiRegistrationAckRequest): Pair<Boolean?, BaseError2?> {
        return coroutineScope {
            try {
                request.payload = getDeviceInfo()
                logRequest(request)
                val response = httpClient.postContent(request)
                val response2 = parseResponse(response)
                if (response2.first != null) {
                    // The session is updated only when a parsed response is present.
                    this@PkiRegistrationAckUseCase.session.updateUserInfo(isPkiRegistered = true)
                    true to null
                } else {
                    response2.second?.let {
                        logError(it)
                    }
                    // The error may be null here, giving false with no error.
                    false to response2.second
                }
            } catch (e: Exception) {
                false to buildException(e)
            }
        }
    }
}
