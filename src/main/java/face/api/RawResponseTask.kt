/*
 * Handles responses whose body holds no needed data. Status 200 or 204 counts as success and the
 * callback gets Unit. Any other status becomes a logged ServerError, which is passed to the same
 * callback.
 */
package face.api

import android.content.Context
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.android.secure.net.Response
import java.net.HttpURLConnection
import vkid.sdk.LogManager
import vkid.service.VKIDApiService

abstract class RawResponseTask(context: Context, logger: LogManager?) : BaseApiTask(logger) {

    protected val httpClient: VKIDApiService = VKIDApiService(context)

    fun handleResponse(response: Response, onResult: ResultCallback<Any>) {
            // The body is decoded and logged before the status check, so an error body reaches
            // both the log and the error's debugMessage.
            val result = String(response.response, Charsets.UTF_8)
            Log.d(tag, "getResponse: code ${response.responseCode}")
            Log.d(tag, "getResponse body: $result")

            when (response.responseCode) {
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NO_CONTENT -> {
                    onResult.onResult(Unit)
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
