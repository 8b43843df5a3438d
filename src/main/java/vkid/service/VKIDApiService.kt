/*
 * Sends VKID requests over SecureHttpUrlConnection as suspend calls. Each public method hands its
 * request to executePost or executeGet, chosen by the request type; only requestPkiToken and query
 * use GET. Both helpers check for an internet-capable active network and throw NoConnectionError
 * before any I/O. They then run the blocking connection call on defaultDispatcher. The same
 * Context feeds the connectivity check and every connection call.
 */
package vkid.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.caldefen.android.secure.net.Response
import com.caldefen.android.secure.net.SecureHttpUrlConnection

import app.vkid.request.AuthenticateRequest
import app.vkid.request.GenericPostRequest
import app.vkid.request.ContentRequest
import app.vkid.request.FaceTokenRequest
import app.vkid.request.FtAuthRequest
import app.vkid.request.PkiAuthAckRequest
import app.vkid.request.PkiRegistrationAckRequest
import app.vkid.request.PkiTokenAckRequest
import app.vkid.request.PkiTokenRequest
import app.vkid.request.QueryRequest
import app.vkid.request.RegistrationRequest
import app.vkid.request.ValidateOtpRequest

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import vkid.model.NoConnectionError

/**
 * defaultDispatcher is injectable, so callers can choose which dispatcher runs the blocking
 * connection calls.
 */
class VKIDApiService(
    private val context: Context,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {

    /**
     * Checks connectivity first, so no dispatcher switch happens when offline. No body is
     * serialized here; the GET uses only host, key and payload. The Response is returned without
     * any status check in this method.
     */
    private suspend fun executeGet(request: QueryRequest): Response {
        if (!isNetworkAvailable()) throw NoConnectionError()
        return withContext(defaultDispatcher) {
            SecureHttpUrlConnection.get_urlconnection(request.host, request.key, context, request.payload)
        }
    }

    /**
     * Returns false when there is no active network (getNetworkCapabilities returns null) or when
     * it lacks the internet capability. That capability does not prove the network actually
     * reaches the host.
     */
    private fun isNetworkAvailable(): Boolean {
        val manager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: false
    }

    /**
     * Uses the same connectivity guard as executeGet. The request also supplies its content type
     * and timeout to the connection call.
     */
    private suspend fun executePost(request: ContentRequest): Response {
        if (!isNetworkAvailable()) throw NoConnectionError()
        return withContext(defaultDispatcher) {
            // The body is serialized here with toJson(); payload and timeout are passed positionally
            // alongside it.
            SecureHttpUrlConnection.post_urlconnection(
                request.host,
                request.key,
                request.contentType,
                request.toJson(),
                context,
                request.payload,
                request.timeout
            )
        }
    }

    /**
     * This method and the wrappers below only narrow the accepted request type. The GET or POST
     * choice is the whole difference between them.
     */
    suspend fun authenticate(request: AuthenticateRequest): Response {
        return executePost(request)
    }

    suspend fun requestFaceToken(request: FaceTokenRequest): Response {
        return executePost(request)
    }

    suspend fun ftAuth(request: FtAuthRequest): Response {
        return executePost(request)
    }

    suspend fun pkiAuthAck(request: PkiAuthAckRequest): Response {
        return executePost(request)
    }

    suspend fun pkiRegistrationAck(request: PkiRegistrationAckRequest): Response {
        return executePost(request)
    }

    suspend fun pkiTokenAck(request: PkiTokenAckRequest): Response {
        return executePost(request)
    }

    /**
     * One of the two GET calls, so PkiTokenRequest must be a QueryRequest and toJson is never
     * called for it.
     */
    suspend fun requestPkiToken(request: PkiTokenRequest): Response {
        return executeGet(request)
    }

    /**
     * Accepts any ContentRequest, including types that the typed wrappers also send.
     */
    suspend fun postContent(request: ContentRequest): Response {
        return executePost(request)
    }

    suspend fun register(request: RegistrationRequest): Response {
        return executePost(request)
    }

    suspend fun postGeneric(request: GenericPostRequest): Response {
        return executePost(request)
    }

    suspend fun validateOtp(request: ValidateOtpRequest): Response {
        return executePost(request)
    }

    /**
     * Generic GET for any QueryRequest, using the same path as requestPkiToken.
     */
    suspend fun query(request: QueryRequest): Response {
        return executeGet(request)
    }
}
