/*
 * Base for API tasks. It holds the session it gets when built and an optional result callback. Its
 * helpers turn HTTP status codes or caught exceptions into BaseError2 values and log them.
 * Subclasses supply title and tag, which label the log lines. Errors go through logError, which
 * writes to the Android log and, when a LogManager was given, also sends the message to it and
 * asks it to sync. notifyError then passes the error to callback.
 */
package face.api

import app.util.HttpErrorMapper
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.android.vguard.VGException
import com.caldefen.vos.vslogger.LogLevel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.vkid.request.ApiRequest
import vkid.model.BaseError2
import vkid.model.ConnectionTimeOutError
import vkid.model.NoConnectionError
import vkid.model.ServerError
import vkid.sdk.LogManager
import vkid.session.VKIDSession

abstract class BaseApiTask(
    private val logger: LogManager? = null,
    protected val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    val session: VKIDSession = VKIDSession.getOrCreate()

    /**
     * Subclasses set this before they start work. While it is null, notifyError still logs the
     * error but delivers nothing.
     */
    var callback: ResultCallback<Any>? = null

    abstract val title: String

    abstract val tag: String

    fun getDeviceInfo(): String? =
        session.getAccessToken()

    fun newErrorResult(code: Int, message: String): BaseError2 =
        ServerError().apply {
            // The raw HTTP status is not stored as it is. HttpErrorMapper translates it, and the
            // response body goes into debugMessage.
            this.code = HttpErrorMapper.toErrorCode(code)
            debugMessage = message
        }

    protected fun buildException(e: Exception, error: BaseError2? = null): BaseError2 {
        // An error passed in takes priority. Otherwise a VGException becomes a connection-timeout
        // error, a NoConnectionError becomes a new NoConnectionError, and anything else becomes a
        // ServerError.
        val e2 = error ?: when (e) {
            is VGException -> ConnectionTimeOutError()
            is NoConnectionError -> NoConnectionError()
            else -> ServerError()
        }
        // A null exception message is stored as an empty string.
        e2.debugMessage = e.message ?: ""
        return e2
    }

    private fun logRequestDetails(request: ApiRequest) {
        val method = request.method
        val json = request.toJson()
        val headers = request.headers
        Log.d(tag, "${title}, Request: , $method, $json, $headers")
    }

    fun logDebug(message: String) {
        Log.d(tag, message)
    }

    fun logError(error: BaseError2) {
        val message = "code: ${error.code}, name: ${error.name}, details: ${error.debugMessage}"
        Log.e(tag, message)
        logger?.log2(tag, title, message, LogLevel.LOG_LEVEL_ERROR)
        logger?.syncLogs()
    }

    fun logRequest(request: ApiRequest?) {
        request?.also {
            logRequestDetails(it)
        }
    }

    fun logException(exception: Exception, error: BaseError2? = null): BaseError2 {
        val e = buildException(exception, error)
        logError(e)
        return e
    }

    fun notifyError(error: BaseError2?) {
        error?.let {
            logError(it)
            callback?.onResult(it)
        }
    }
}
