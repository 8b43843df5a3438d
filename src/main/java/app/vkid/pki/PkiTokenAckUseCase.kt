/*
 * Sends a PKI token acknowledgement with device info and returns true with no error when a parsed
 * response is present. On failure the first value is null rather than false. Unlike the
 * registration acknowledgement, it neither updates the session nor logs the error.
 */
package app.vkid.pki

import android.content.Context
import app.vkid.request.PkiTokenAckRequest
import face.api.ObjectResponseTask
import kotlinx.coroutines.coroutineScope
import vkid.model.BaseError2
import vkid.model2.VKIDPkiAckResponse
import vkid.sdk.LogManager

class PkiTokenAckUseCase(
    context: Context, logger: LogManager
) : ObjectResponseTask<VKIDPkiAckResponse>(
    context, VKIDPkiAckResponse::class.java, logger
) {

    override val title: String
        get() = "VKIDPkiTokenAckUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"

    suspend fun execute(request: PkiTokenAckRequest): Pair<Boolean?, BaseError2?> {
        return coroutineScope {
            try {
                // This overwrites any payload the caller set on the request.
                request.payload = getDeviceInfo()
                logRequest(request)
                // No encrypted query is set before this post, unlike the token request.
                val response = httpClient.postContent(request)
                val response2 = parseResponse(response)
                // Without a response the result is null to the parse error in
                // response2.second.
                if (response2.first != null) {
                    true to null
                } else {
                    null to response2.second
                }
            } catch (e: Exception) {
                // Thrown exceptions are passed to the caller as an error.
                null to buildException(e)
            }
        }
    }

}
