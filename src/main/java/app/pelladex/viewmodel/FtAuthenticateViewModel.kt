/*
 * Runs a face-verification sign-in in three chained stages. startAuthentication verifies the face
 * against the decoded data to be signed. On success, requestFtAuth sends the nonce and
 * verification token, and its success triggers fetchJwt, which posts JwtReceived. Every failure
 * goes to handleError. setParams must be called first, because every stage reads the params field;
 * without it, startAuthentication posts only AuthenticationStarted and stops.
 */
package app.pelladex.viewmodel

import androidx.lifecycle.viewModelScope
import app.util.base64Decode
import app.vkid.request.FtAuthRequest
import kotlinx.coroutines.launch
import face.api.ResultCallback
import fragmentviewmodel.FragmentViewModel
import vkid.model.VKIDUserInfo
import vkid.model2.FtAuthResponse
import vkid.session.VKIDSession

class FtAuthenticateViewModel : FragmentViewModel() {
    private var params: VKIDAuthenticationViewModelParams? = null
    /**
     * Read from the session singleton on first access, then reused for later authentications.
     */
    private val repository: VKIDUserInfo? by lazy {
        VKIDSession.getInstance().getUserInfo()
    }

    fun setParams(params: VKIDAuthenticationViewModelParams) {
        this.params = params
    }

    private fun requestFtAuth(request: FtAuthRequest) {
        viewModelScope.launch {
            // Posted before the request is sent, so observers see the call in progress.
            postState(ApiDispatcher)
            params?.ftAuthUseCase?.authenticate(request, object :
                ResultCallback<FtAuthResponse> {
                override fun onSuccess(result: FtAuthResponse) {
                    fetchJwt()
                }

                override fun onError(error: vkid.model.BaseError2) {
                    handleError(error)
                }
            })
        }
    }

    private fun fetchJwt() {
        viewModelScope.launch {
            // The use case returns a pair of JWT and error; each side is checked on its own, so a
            // pair holding both would post JwtReceived and also handle the error.
            params?.jwtUseCase?.invoke()?.let {
                if (it.first != null) postState(JwtReceived)
                it.second?.let{ error -> handleError(error) }
            }
        }
    }

    fun startAuthentication() {
        postState(AuthenticationStarted)
        // The local copy lets the callbacks below capture a non-null value.
        val params = params ?: return
        params.verifyFaceUseCase.startVerification(
            helperData = repository?.helperData ?: "",
            tobeSignedData = params.authenticateResponse.dataToBeSigned.base64Decode(),
            response = object : ResultCallback<Any> {
                override fun onSuccess(result: Any) {
                    val request = FtAuthRequest(
                        params.authenticateResponse.nonce,
                        params.verifyFaceUseCase.token,
                    )
                    requestFtAuth(request)
                }

                override fun onError(error: vkid.model.BaseError2) {
                    handleError(error)
                }
            }
        )
    }
}
