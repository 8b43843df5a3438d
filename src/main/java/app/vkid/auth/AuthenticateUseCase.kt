/*
 * Sends an authentication request through the inherited HTTP client and parses the reply into a
 * response-or-error pair. When parsing yields a response, its access token and the face-token, PKI
 * and ASP URLs are copied into the inherited session. Any exception, from logging, the call or
 * parsing, is returned as the error half of the pair instead of being thrown.
 */
package app.vkid.auth

import android.content.Context
import app.vkid.request.AuthenticateRequest
import face.api.ObjectResponseTask
import kotlinx.coroutines.coroutineScope
import vkid.model.BaseError2
import vkid.model2.VKIDAuthenticateResponse
import vkid.sdk.LogManager

class AuthenticateUseCase(context: Context, logManager: LogManager) :
    ObjectResponseTask<VKIDAuthenticateResponse>(context, VKIDAuthenticateResponse::class.java, logManager) {
    override val title = "VKIDAuthenticateUseCase"

    override val tag = "VKIDAuthentication"

    suspend fun authenticate(data: AuthenticateRequest): Pair<VKIDAuthenticateResponse?, BaseError2?> {
        return coroutineScope {
            try {
                super.logRequest(data)
                val response = httpClient.authenticate(request = data)
                val result: Pair<VKIDAuthenticateResponse?, BaseError2?> = parseResponse(response)
                // The session is written only when a response was parsed, so a failed reply leaves
                // the stored values unchanged.
                if (result.first != null) {
                    storeSession(response = result.first!!)
                }
                result
            } catch (exc: Exception) {
                Pair<VKIDAuthenticateResponse?, BaseError2?>(null, buildException(exc))
            }
        }
    }

    private fun storeSession(response: VKIDAuthenticateResponse) {
        session.setAccessToken(response.accessToken)
        session.setRedirectUrl(response.faceTokenUrl)
        session.setServiceUrl(response.pkiUrl)
        session.setAuthUrl(response.aspUrl)
    }
}
