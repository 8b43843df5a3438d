/*
 * Runs a two-step face token flow. After setParams supplies the use cases and session data,
 * startEncryption emits EncryptionInProgress and starts the registration use case with the face
 * token's zeroMap and challenge. Its success callback builds a FaceTokenRequest from the use
 * case's helperData, csr and token and submits it, which ends in FaceTokenSubmitted. Errors from
 * either step go to emitError. setParams must be called first, because params is lateinit.
 */
package app.pelladex.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import face.api.ResultCallback
import fragmentviewmodel.FragmentViewModel
import app.vkid.request.FaceTokenRequest
import vkid.model.BaseError2
import viewmodel.FaceResultParams

class FaceResultViewModel : FragmentViewModel() {

    private lateinit var params: FaceResultParams

    /**
     * Each job field holds the latest launch for its step, so a repeated call cancels the earlier
     * coroutine before starting a new one.
     */
    private var encryptJob: Job? = null
    private var postJob: Job? = null

    /* ---------------- Init ---------------- */

    fun setParams(params: FaceResultParams) {
        this.params = params
    }

    /* ---------------- Encrypt ---------------- */

    fun startEncryption() {
        encryptHelperData()
    }

    private fun encryptHelperData() {
        encryptJob?.cancel()
        encryptJob = viewModelScope.launch {
            emitState(EncryptionInProgress)
            // If faceToken or its zeroMap is null, nothing runs after EncryptionInProgress, so no
            // further state or error is emitted.
            params.faceToken?.zeroMap?.let { zeroMap ->
                params.ftRegistrationUseCase.start(
                    zeroMap,
                    params.faceToken!!.challenge,
                    params.sessionId,
                    object : ResultCallback<Any> {
                        override fun onSuccess(result: Any) {
                            // The submit step reads helperData, csr and token from the
                            // registration use case, so it is only started from this success
                            // callback.
                            postFaceTokenInfoForNewUser()
                        }

                        override fun onError(error: BaseError2) {
                            emitError(error)
                        }
                    }
                )
            }
        }
    }

    /* ---------------- Submit Face Token ---------------- */

    private fun postFaceTokenInfoForNewUser() {
        postJob?.cancel()
        postJob = viewModelScope.launch {
            // The challenge falls back through orEmpty if faceToken is null when the request is
            // built.
            val request = FaceTokenRequest(
                challenge = params.faceToken?.challenge.orEmpty(),
                sessId = params.sessionId,
                ftHelperData = params.ftRegistrationUseCase.helperData,
                csr = params.ftRegistrationUseCase.csr,
                ds = params.ftRegistrationUseCase.token
            )

            params.postFaceTokenUseCase.submitFaceToken(
                request,
                object : ResultCallback<Any> {
                    override fun onSuccess(result: Any) {
                        emitState(FaceTokenSubmitted)
                    }

                    override fun onError(error: BaseError2) {
                        emitError(error)
                    }
                }
            )
        }
    }
}
