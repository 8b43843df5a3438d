/*
 * Fetches a session token: it posts a request built from the mobile ID hash and device info, then
 * parses the reply into a (value, error) pair. A non-null value is stored as the session token.
 */
package usecase

import android.content.Context
import app.vkid.request.GetJwtRequest
import kotlinx.coroutines.coroutineScope
import face.api.StringResponseTask
import vkid.model.BaseError2
import vkid.sdk.LogManager

class GetJwtUseCase(
    context: Context,
    logger: LogManager
) : StringResponseTask(context, logger) {

    override val title: String
        get() = "VKIDGetJwtUseCase"
    override val tag: String
        get() = "VKIDToken"

    suspend operator fun invoke(): Pair<String?, BaseError2?> =
        coroutineScope {
            return@coroutineScope try {
                val request = GetJwtRequest(session.getMobileIdHash())
                request.payload = getDeviceInfo()
                super.logRequest(request)
                val response = httpClient.postContent(request)
                val result = parseResponse(response)

                result.first?.let { session.setSessionToken(it) }

                result

            } catch (e: Exception) {
                null to buildException(e)
            }
        }
}
