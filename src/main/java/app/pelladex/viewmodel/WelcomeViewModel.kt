/*
 * Registers a user and then fetches a face token. init must supply both use cases before register
 * is called. register emits RegistrationInProgress, calls registerUser and, on success, chains
 * into fetchFaceToken. The token response is emitted as FaceTokenWithData or FaceTokenWithoutData,
 * depending on hasFtHelperData. An error in either step goes to emitError.
 */
package app.pelladex.viewmodel

import androidx.lifecycle.viewModelScope
import app.onboarding.RegistrationUseCase
import app.vkid.request.RegistrationRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import face.api.ResultCallback
import fragmentviewmodel.FragmentViewModel
import onboarding.facetoken.GetFaceTokenUseCase
import vkid.model.BaseError2
import vkid.model2.VKIDFaceTokenResponse
import vkid.model2.VKIDRegistrationResponse

class WelcomeViewModel : FragmentViewModel(){

    private lateinit var registrationUseCase: RegistrationUseCase
    private lateinit var getFaceTokenUseCase: GetFaceTokenUseCase

    private var registrationJob: Job? = null
    private var faceTokenJob: Job? = null

    /**
     * *** Initialization ***
     */
    fun init(
        registrationUseCase: RegistrationUseCase,
        getFaceTokenUseCase: GetFaceTokenUseCase
    ) {
        this.registrationUseCase = registrationUseCase
        this.getFaceTokenUseCase = getFaceTokenUseCase
    }

    /**
     * Registration Logic
     */
    fun register(request: RegistrationRequest) {
        // Cancelling the earlier job means a second register call replaces the first coroutine in
        // viewModelScope.
        registrationJob?.cancel()
        registrationJob = viewModelScope.launch {
            emitState(RegistrationInProgress)
            registrationUseCase.registerUser(
                request,
                object : ResultCallback<VKIDRegistrationResponse> {
                    override fun onError(error: BaseError2) {
                        emitError(error)
                    }

                    override fun onSuccess(result: VKIDRegistrationResponse) {
                        // The registration response is not passed on, because fetchFaceToken takes
                        // only the callback.
                        getFaceTokenInfo()
                    }
                }
            )
        }
    }

    /**
     * Get Face Token
     */

    private fun getFaceTokenInfo() {
        faceTokenJob?.cancel()
        faceTokenJob = viewModelScope.launch {
            // No separate progress state is emitted here, so observers keep seeing
            // RegistrationInProgress until the token result or an error arrives.
            getFaceTokenUseCase.fetchFaceToken(
                object : ResultCallback<VKIDFaceTokenResponse> {
                    override fun onError(error: BaseError2) {
                        emitError(error)
                    }

                    override fun onSuccess(result: VKIDFaceTokenResponse) {
                        emitFaceTokenState(result)
                    }
                }
            )
        }
    }

    private fun emitFaceTokenState(response: VKIDFaceTokenResponse) {
        // Both branches wrap the whole response. For example, hasFtHelperData true gives
        // FaceTokenWithData(response), and false gives FaceTokenWithoutData(response).
        val state = if (response.hasFtHelperData) {
            FaceTokenWithData(response)
        } else {
            FaceTokenWithoutData(response)
        }
        emitState(state)
    }

}
