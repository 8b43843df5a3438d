/*
 * Fetches face-token data by sending a query to the session's redirect URL at "/registration" with
 * the device info. The response is parsed into a VKIDFaceTokenResponse and delivered to the
 * callback.
 */
package onboarding.facetoken

import android.content.Context
import face.api.ObjectResponseTask
import face.api.ResultCallback
import app.vkid.request.QueryRequest
import vkid.model2.VKIDFaceTokenResponse
import vkid.sdk.LogManager
import vkid.session.VKIDSession

class GetFaceTokenUseCase(context: Context, logManager: LogManager):
    ObjectResponseTask<VKIDFaceTokenResponse>(context, VKIDFaceTokenResponse::class.java,logManager) {

    override val title: String
        get()= "VKIDGetFaceTokenUseCase"

    override val tag: String
        get() = "VKIDOnBoarding"

    suspend fun fetchFaceToken(callback: ResultCallback<VKIDFaceTokenResponse>){
        try {
            val request = QueryRequest(
                VKIDSession.getInstance().getRedirectUrl(),"/registration", getDeviceInfo())
            logRequest(request)
            val response = httpClient.query(request)
            parseResponseAsync(response, callback)
        }
        catch (e: Exception){
            // An Exception thrown while building or sending the query reaches the caller only as
            // the error that buildException makes from it.
            callback.onError(buildException(e))
        }
    }
}
