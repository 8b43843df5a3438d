/*
 * Returns the raw UTF-8 response body as a string when the status is 200. Any other status gives a
 * logged ServerError. The result comes in a pair in which exactly one side is non-null.
 */
package face.api

import android.content.Context
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.android.secure.net.Response
import java.net.HttpURLConnection
import vkid.model.BaseError2
import vkid.sdk.LogManager
import vkid.service.VKIDApiService

abstract class StringResponseTask(
    context: Context,
    logger: LogManager?,
) : BaseApiTask(logger) {

    protected val httpClient: VKIDApiService = VKIDApiService(context)

    private fun pickResponse(response: Response): String {
        Log.d(tag, "getResponse: code ${response.responseCode}")
        return String(response.response, Charsets.UTF_8).also {
            Log.d(tag, "getResponse body: $it")
        }
    }

    fun parseResponse(response: Response): Pair<String?, BaseError2?> {
        val result = pickResponse(response)

        // Only 200 counts as success here, so a 204 with an empty body is reported as an error.
        // The error's code comes from HttpErrorMapper, and its debugMessage is the body.
        return when (response.responseCode) {
            HttpURLConnection.HTTP_OK -> {
                Pair(result, null)
            }
            else -> {
                newErrorResult(response.responseCode, result).let { error ->
                    logError(error)
                    Pair(null, error)
                }
            }
        }
    }
}
