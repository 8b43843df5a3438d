package face.api

import android.content.Context
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.android.secure.net.Response
import java.net.HttpURLConnection
import network.HttpClient
import vkid.sdk.LogManager
import core.service.ApiService

/**
 * For calls whose success carries no usable body.
 */
abstract class RawResponseTask(context: Context, logger: LogManager?) : BaseApiTask(logger) {

    protected val httpClient: HttpClient = HttpClient(ApiService(context))

    fun handleResponse(response: Response, onResult: ResultCallback<Any>) {
            // Decoded before the status check so error results keep the body text.
            val result = String(response.response, Charsets.UTF_8)
            Log.d(getTag(), "getResponse: code ${response.responseCode}")
            Log.d(getTag(), "getResponse body: $result")

            // Both 200 and 204 count as success and pass null. Any other code becomes a logged
            // ServerError holding the body.
            when (response.responseCode) {
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NO_CONTENT -> {
                    onResult.onResult(null)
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
