/*
 * Turns an HTTP Response into an object of type T parsed from its JSON body, or into a ServerError
 * built from the status code and body. Both parse methods first decode the body as UTF-8 and log
 * the status and body. parseResponse returns the result as a pair, and parseResponseAsync passes
 * it to a callback. Subclasses use the HTTP client built from the context to send requests.
 */
package face.api

import android.content.Context
import app.util.fromJson
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.android.secure.net.Response
import java.net.HttpURLConnection
import vkid.model.BaseError2
import vkid.sdk.LogManager
import vkid.service.VKIDApiService

abstract class ObjectResponseTask<T>(
    context: Context,
    private val objectClass: Class<T>,
    logger: LogManager?,
) : BaseApiTask(logger) {

    protected val httpClient = VKIDApiService(context)

    private fun pickResponse(response: Response): String {
        Log.d(tag, "getResponse: code ${response.responseCode}")
        return String(response.response, Charsets.UTF_8).also {
            Log.d(tag, "getResponse body: $it")
        }
    }

    fun parseResponse(response: Response): Pair<T?, BaseError2?> {
        val result = pickResponse(response)

            // Only status 200 counts as success. Any other code, including 204, becomes an error
            // that is logged before it is returned, and the pair then holds null in its first
            // slot.
            return when (response.responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    val obj = result.fromJson(objectClass)
                    Pair(obj, null)
                }
                else -> {
                    newErrorResult(response.responseCode, result).let { error ->
                        logError(error)
                        Pair(null, error)
                    }
                }
            }
    }

    fun parseResponseAsync(response: Response, onResult: ResultCallback<T>) {
            val result = pickResponse(response)

            when (response.responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    // The same callback receives the parsed object here and the error in the
                    // branch below.
                    onResult.onResult(result.fromJson(objectClass))
                }
                else -> {
                    newErrorResult(response.responseCode, result).let { error ->
                        logError(error)
                        onResult.onResult(error)
                    }
                }
            }
    }
}
