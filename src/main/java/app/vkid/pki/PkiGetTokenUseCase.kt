/*
 * Requests a PKI token and returns a pair: either the parsed response and its error from
 * parseResponse, or null and an error built from any thrown Exception. Device info, the encrypted
 * query, logging and sending run in that order.
 */
package app.vkid.pki

import android.content.Context
import app.vkid.request.PkiTokenRequest
import face.api.ObjectResponseTask
import kotlinx.coroutines.coroutineScope
import vkid.model.BaseError2
import vkid.model2.VKIDPkiTokenResponse
import vkid.sdk.LogManager

class PkiGetTokenUseCase(
    context: Context, logger: LogManager
) : ObjectResponseTask<VKIDPkiTokenResponse>(
        context, VKIDPkiTokenResponse::class.java, logger
    ) {

    override val title: String
        get() = "VKIDPkiGetTokenUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"

    suspend fun execute(request: PkiTokenRequest): Pair<VKIDPkiTokenResponse?, BaseError2?> {
        return coroutineScope {
            try {
                request.payload = getDeviceInfo()
                // The payload is set first so that the encrypted JSON includes the device info.
                request.setEncryptedQuery(request.toJson())
                logRequest(request)
                val response = httpClient.requestPkiToken(request)
                parseResponse(response)
            } catch (e: Exception) {
                null to buildException(e)
            }
        }
    }
}
