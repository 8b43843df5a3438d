/*
 * Drives a mobile-number onboarding screen. It loads a country list from a bundled JSON asset,
 * sends registration, OTP resend and OTP validation requests, and publishes each outcome as a
 * state through postState. setUseCases must run first, because it fills the lateinit dependencies
 * and posts the pending state. Registration and OTP validation both lead to the same face-token
 * fetch, whose result chooses a success or a failure state. The three request methods share one
 * job slot, so starting any of them cancels the coroutine of the one still running.
 */
package app.pelladex.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.onboarding.RegistrationUseCase
import app.onboarding.ResendOtpUseCase
import app.onboarding.ValidateOtpUseCase
import app.util.readAssetText
import app.vkid.request.ResendOtpRequest
import app.vkid.request.RegistrationRequest
import app.vkid.request.ValidateOtpRequest
import fragmentviewmodel.FragmentViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.vos.vslogger.LogLevel
import face.api.ResultCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import onboarding.facetoken.GetFaceTokenUseCase
import vkid.model.BaseError2
import vkid.model.Country
import vkid.model2.VKIDFaceTokenResponse
import vkid.model2.VKIDRegistrationResponse
import vkid.model2.VKIDValidateOtpResponse
import vkid.sdk.LogManager
import vkid.session.VKIDSession

class VKIDMobileCaptureViewModel: FragmentViewModel() {
    var selectedCountry: Country? = null

    // this is the use case classes
    private lateinit var registrationUseCase: RegistrationUseCase
    private lateinit var validateOtpUseCase: ValidateOtpUseCase
    private lateinit var resendOtpUseCase: ResendOtpUseCase
    private lateinit var getFaceTokenUseCase: GetFaceTokenUseCase
    private lateinit var logManager: LogManager
    /**
     * Each job slot holds the latest coroutine of its kind, so a new call can cancel the previous
     * one before it launches.
     */
    private var fetchCountryJob: Job? = null
    private var requestJob: Job? = null
    private var faceTokenJob: Job? = null

    // The LiveData for associate with observer in UI.
    private val countriesLiveData = MutableLiveData<List<Country>>()
    /**
     * Read-only view for observers; only fetchCountryCode writes the backing value, through
     * postValue, which may be called from any thread.
     */
    val countries: LiveData<List<Country>>
        get() = countriesLiveData

    /**
     * Any error here is reported as RegistrationFailed, even when the fetch was started by
     * validateOtp.
     */
    private fun getFaceTokenInfo() {
        faceTokenJob?.cancel()
        faceTokenJob = viewModelScope.launch {
            getFaceTokenUseCase.fetchFaceToken(object : ResultCallback<VKIDFaceTokenResponse> {
                override fun onSuccess(result: VKIDFaceTokenResponse) {
                    postState(
                        if (result.hasFtHelperData) {
                            FaceTokenSuccess(response = result)
                        } else {
                            FaceTokenFailure(response = result)
                        }
                    )
                }

                override fun onError(error: BaseError2) {
                    postState(RegistrationResult2.RegistrationFailed(error))
                }
            })
        }
    }

    /**
     * Returns the index of the first country whose code starts with the given code, ignoring case.
     * For example, with codes ["+1", "+44"] and code "+4" it returns 1. If the list is not loaded
     * yet, the code is null or nothing matches, it returns the fallback 193. An empty code matches
     * the first entry, since every string starts with "".
     */
    fun findCountryIndex(code: String?): Int {
        return countriesLiveData.value?.let { list ->
            code?.let { targetCode ->
                list.indexOfFirst { it.code.orEmpty().startsWith(targetCode, ignoreCase = true) }
            } ?: -1
        }.takeIf { it != -1 } ?: when {
            else -> 193
        }
    }

    fun fetchCountryCode(context: Context) {
        fetchCountryJob?.cancel()
        fetchCountryJob = viewModelScope.launch {
            try {
                // A missing asset or malformed JSON throws and ends in the catch block, which
                // leaves the list unchanged.
                val countryJson = context.readAssetText("vkid_country_code.json")

                val authCountryListType = object : TypeToken<List<Country>>() {}.type
                val countries = Gson().fromJson<List<Country>>(countryJson, authCountryListType)
                // Gson returns null for empty input, so a null result is skipped and the list is
                // not cleared.
                if (countries != null) {
                    countriesLiveData.postValue(countries)
                }
            } catch (e: Exception) {
                // Handle errors
                Log.e("VKIDFetchCountry", e.message.toString())
                // This needs setUseCases to have run first, because logManager is lateinit.
                logManager.log2(
                    "VKIDFaq",
                    "VKIDMobileCaptureViewModel",
                    "Error: ${e.message}",
                    LogLevel.LOG_LEVEL_ERROR
                )
            }
        }
    }

    fun setUseCases(
        registrationUseCase: RegistrationUseCase,
        validateOtpUseCase: ValidateOtpUseCase,
        resendOtpUseCase: ResendOtpUseCase,
        getFaceTokenUseCase: GetFaceTokenUseCase,
        logManager: LogManager
    ) {
        this.registrationUseCase = registrationUseCase
        this.validateOtpUseCase = validateOtpUseCase
        this.resendOtpUseCase = resendOtpUseCase
        this.getFaceTokenUseCase = getFaceTokenUseCase
        this.logManager = logManager
        // Because PendingState is posted here, each call to setUseCases resets the screen state.
        emitInitialState()
    }

    fun updateState(state: RegistrationResult2) {
        postState(state)
    }

    private fun emitInitialState() {
        postState(RegistrationResult2.PendingState)
    }

    fun registration(request: RegistrationRequest) {
        requestJob?.cancel()
        requestJob = viewModelScope.launch {
            // DismissedState is posted before the request is sent, so any earlier result is
            // replaced before the new outcome arrives.
            postState(RegistrationResult2.DismissedState)
            registrationUseCase.registerUser(
                request,
                object : ResultCallback<VKIDRegistrationResponse> {
                    override fun onSuccess(result: VKIDRegistrationResponse) {
                        // A null or empty face token URL ends the flow with
                        // RegistrationMissingToken; only a present URL goes on to the face-token
                        // fetch.
                        if (result.faceTokenUrl.isNullOrEmpty()) {
                            postState(RegistrationMissingToken)
                            return
                        }

                        getFaceTokenInfo()
                    }

                    override fun onError(error: BaseError2) {
                        postState(RegistrationResult2.RegistrationFailed(error))
                    }
                })
        }
    }

    fun resendOtp(request: ResendOtpRequest) {
        // This shares requestJob with registration and validateOtp, so a resend cancels either of
        // them if it is still running.
        requestJob?.cancel()
        requestJob = viewModelScope.launch {
            postState(RegistrationResult2.DismissedState)

            resendOtpUseCase.resendOtp(request, object : ResultCallback<Any> {
                override fun onSuccess(result: Any) {
                    postState(ResendOtpSuccess(result))
                }

                override fun onError(error: BaseError2) {
                    postState(ResendOtpFailed(error))
                }
            })
        }
    }


    fun validateOtp(request: ValidateOtpRequest) {
        requestJob?.cancel()
        requestJob = viewModelScope.launch {
            postState(RegistrationResult2.DismissedState)
            validateOtpUseCase.validateOtp(request, object : ResultCallback<VKIDValidateOtpResponse> {
                override fun onSuccess(result: VKIDValidateOtpResponse) {
                    // The redirect URL is stored in the session singleton before the face-token
                    // fetch starts, so it is already set when any face-token state is posted.
                    VKIDSession.getInstance().setRedirectUrl(result.redirectUrl)
                    getFaceTokenInfo()
                }

                override fun onError(error: BaseError2) {
                    // Validation errors get their own ValidateOtpFailed state, unlike the
                    // face-token errors that may follow.
                    postState(ValidateOtpFailed(error))
                }
            })
        }
    }
}
