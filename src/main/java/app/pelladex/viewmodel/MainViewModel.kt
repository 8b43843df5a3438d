package app.pelladex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.vkid.init.FaceSdkInitUseCase
import com.caldefen.pelladex.R
import com.caldefen.pelladex.expose.VKIDAuthRequest
import kotlinx.coroutines.launch
import face.api.ResultCallback
import flow.FlowState
import flow.Outcome
import flow.Signal
import base.BaseNavViewModel
import vkid.model.BaseError2
import vkid.model2.VKIDAuthenticateResponse
import vkid.model2.VKIDFaceTokenResponse

/**
 * The main ViewModel of the VKey ID activity. It holds the flow state together with
 * the authentication response, the FaceSDK initializer and the FaceSDK token data.
 */
class MainViewModel : BaseNavViewModel() {
    private val mutableState = MutableLiveData<FlowState>()

    val state: LiveData<FlowState>
        get() = mutableState

    /** The request the flow runs for. */
    var authRequest: VKIDAuthRequest? = null

    /** The authenticate response in use. */
    var authConfig: VKIDAuthenticateResponse? = null

    /** The use case that initializes the FaceSDK. */
    var faceSdkClient: FaceSdkInitUseCase? = null

    /**
     * The FaceSDK token data. Setting it updates [state].
     */
    var sdkState: VKIDFaceTokenResponse? = null
        set(value) {
            field = value
            // field is assigned first so isSdkEnabled() reads the new value. A previous Outcome,
            // such as Pending from a missing mobile ID, maps to Failure when FT helper data is
            // present and to Success otherwise. Any other previous state maps to Cancelled or
            // Ready.
            val outcome = state.value is Outcome
            // LiveData.setValue must run on the main thread, and this applies to every assignment
            // of mutableState.value.
            mutableState.value = when {
                outcome && isSdkEnabled() -> Outcome.Failure
                outcome -> Outcome.Success
                isSdkEnabled() -> Signal.Cancelled
                else -> Signal.Ready
            }
        }

    /**
     * Maps a navigation code to its destination fragment.
     */
    override fun navigationId(code: Int) = when(code) {
        // Unknown codes fall back to the welcome fragment.
        60202 -> R.id.fragment_welcome
        60203 -> R.id.fragment_authentication
        else -> R.id.fragment_welcome
    }

    /**
     * Initializes the FaceSDK and reports the result to [response].
     */
    fun initFaceSdk(response: ResultCallback<Any>) {
        viewModelScope.launch {
            // When faceSdkClient is null, response is never called.
            faceSdkClient?.execute(object : ResultCallback<Any> {
                override fun onSuccess(result: Any) {
                    // The result is replaced by true because the outer callback needs a non-null
                    // value.
                    response.onSuccess(true)
                }

                override fun onError(error: BaseError2) {
                    response.onError(error)
                }
            })
        }
    }

    /**
     * Updates the state based on whether the request contains a mobile ID.
     */
    fun updateAuthRequestState(authRequest: VKIDAuthRequest) {
        // A null or empty mobile ID gives Pending, an Outcome, which makes later sdkState updates
        // map to Failure or Success.
        mutableState.value = if (authRequest.mobileId.isNullOrEmpty())
            Outcome.Pending else Signal.Idle
    }

    /**
     * Determines if the FaceSDK token data holds FT helper data.
     *
     * @return `true` only if [sdkState] is set and has FT helper data.
     */
    fun isSdkEnabled() = sdkState?.hasFtHelperData == true

}
