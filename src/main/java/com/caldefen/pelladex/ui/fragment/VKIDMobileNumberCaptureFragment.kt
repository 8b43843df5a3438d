/*
 * Drives a two-step phone verification screen. The user picks a country and enters a number, which
 * is sent as a registration request; the user then enters a one-time code, which is validated.
 * Button clicks become view-model requests, and every MobileCaptureState the view model emits is
 * rendered by handleState. A 60-second countdown runs beside the resend link after each code is
 * sent. It is cancelled on resend, on validation and when the view is destroyed. On successful
 * registration or an existing account, the response goes to the shared view model, the screen
 * navigates onward, and the state is reset to PendingState.
 */
package com.caldefen.pelladex.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import androidx.annotation.Keep
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.onboarding.RegistrationUseCase
import app.onboarding.ResendOtpUseCase
import app.onboarding.ValidateOtpUseCase
import app.util.disable
import app.util.getSimCountryIso2
import app.util.hide
import app.util.hideKeyboard
import app.util.invisible
import app.util.setLinkStyle
import app.util.setPrimaryStyle
import app.util.setSpinnerDropDownOffset
import app.util.show
import app.util.underline
import errors.ErrorHandler
import app.vkid.request.RegistrationRequest
import app.vkid.request.ResendOtpRequest
import app.vkid.request.ValidateOtpRequest
import app.vkid.ui.CountrySpinnerAdapter
import dialog.LoadingDialog as ProgressOverlay
import viewmodel.AccountExists
import viewmodel.MobileCaptureState
import app.pelladex.viewmodel.VKIDMobileCaptureViewModel as MobileCaptureViewModel
import app.pelladex.viewmodel.RegistrationResult2.DismissedState
import app.pelladex.viewmodel.RegistrationResult2.PendingState
import app.pelladex.viewmodel.RegistrationResult2.RegistrationFailed
import viewmodel.RegistrationSuccess
import viewmodel.ResendOtpFailed
import app.pelladex.viewmodel.ResendOtpSuccess
import viewmodel.SendOtpSuccess
import viewmodel.ValidateOtpFailed
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import kotlinx.coroutines.launch
import onboarding.facetoken.GetFaceTokenUseCase
import vkid.binding.OtpEntryBinding
import vkid.model.BaseError2 as BaseError
import vkid.model.Country
import vkid.model.PageItem
import vkid.session.VKIDSession

@Keep
class VKIDMobileNumberCaptureFragment : VKIDMainBaseFragment(R.layout.vkid_fragment_mobile_number_capture) {

    private lateinit var binding: OtpEntryBinding
    private var validateOtpInProgress = false
    override val viewModel: MobileCaptureViewModel by viewModels()
    /**
     * Built lazily, so it is first created when showError receives a non-null error.
     */
    private val errorHandler by lazy { ErrorHandler(this, shareViewModel) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = OtpEntryBinding.bind(view)
        setupUI()
        // Read once per view creation and used to preselect a country whenever the country list is
        // delivered.
        val countryCode = getSimCountryIso2(requireContext())
        viewModel.countries.observe(viewLifecycleOwner) { countries ->
            val adapter = CountrySpinnerAdapter(requireContext(), countries)
            binding.countrySpinner.adapter = adapter
            // setSelection also fires the spinner's onItemSelected listener, which stores the
            // country on the view model and applies the input length limit.
            val index = viewModel.findCountryIndex(countryCode)
            binding.countrySpinner.setSelection(index)
            // getOrNull skips the length adjustment when the returned index falls outside the
            // list.
            countries.getOrNull(index)?.let {
                adjustPhoneNoInputLength(it)
            }
        }
        collectUIState()
    }

    override fun onDestroyView() {
        // The timer's callbacks write to binding, so it is stopped before the view goes away.
        timer.cancel()
        super.onDestroyView()
    }

    override val pageItem: PageItem by lazy {
        PageItem(pageNum = 1).apply {
            setTitle(title = getString(R.string.vkid_text_link2))
            setButtonText(getString(R.string.vkid_btn_next))
            setShowFaq(true)
            setShowBack(true)
            setShowNext(true)
        }
    }

    override fun onActivityButtonClick(view: View) {
        super.onActivityButtonClick(view)
        val uiState = viewModel.state.value
        // The state decides which step the button serves. While the phone number is pending or
        // registration failed, the click submits the number. In any other state, such as after
        // SendOtpSuccess, it validates the entered code.
        if (uiState is PendingState || uiState is RegistrationFailed ) {
            // Counts only the typed local digits, not the dial code that getMobileNumber prepends.
            if (!checkInputLength(binding.phoneNumberEdit, 8, R.string.vkid_error_message_wrong_phone_num)) {
                return
            }
            viewModel.registration(
                RegistrationRequest(
                mobile = getMobileNumber()
            )
            )
            binding.phoneNumberEdit.hideKeyboard()
        } else {
            if (!checkInputLength(binding.otpEdit, 6, R.string.vkid_error_message_wrong_otp)) {
                return
            }
            validateOtpInProgress = true
            // Hides the countdown and restyles the resend link while the code is being checked.
            cancelOtpTimer()
            viewModel.validateOtp(
                ValidateOtpRequest(
                mobile = getMobileNumber(),
                otp = getOtp()
            )
            )
        }
    }

    /**
     * Returns false and shows the given message when the text is shorter than minLength, so empty
     * input always fails. Otherwise it clears any shown error and returns true.
     */
    private fun checkInputLength(editText: EditText, minLength: Int, errorMessage: Int): Boolean {
        return if (editText.text.length < minLength) {
            showError(null, errorMessage)
            false
        } else {
            hideError()
            true
        }
    }

    override fun goToNextPage() {
    }

    override fun goToFaq(text: String) {
        navigateTo(MobileNumberCaptureDirections.actionMobileNumberCaptureToFaq(text))
    }

    override fun setupViewModel() {
        // All four use cases and the log manager share the activity's bottomViewModel. The country
        // data is requested only after they are set.
        viewModel.setUseCases(
            RegistrationUseCase(requireContext(), activity.bottomViewModel),
            ValidateOtpUseCase (requireContext(), activity.bottomViewModel),
            ResendOtpUseCase (requireContext(), activity.bottomViewModel),
            GetFaceTokenUseCase(requireContext(),activity.bottomViewModel),
            logManager = activity.bottomViewModel)
        viewModel.fetchCountryCode(requireContext())
    }
    private fun setupUI() {
        binding.resendText.underline()
        binding.resendText.setOnClickListener {
            cancelOtpTimer()
            viewModel.resendOtp(ResendOtpRequest(mobileNumber = getMobileNumber()))
        }

        // This path registers without the length check that onActivityButtonClick applies.
        binding.spinnerNextButton.setOnClickListener {
            viewModel.registration(RegistrationRequest(getMobileNumber()))
            binding.phoneNumberEdit.hideKeyboard()
        }

        binding.countrySpinner.setSpinnerDropDownOffset(500)
        binding.countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val country = parent?.getItemAtPosition(pos) as Country
                viewModel.selectedCountry = country
                adjustPhoneNoInputLength(country)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun adjustPhoneNoInputLength(country: Country) {
        binding.phoneNumberEdit.filters = arrayOf(
            InputFilter.LengthFilter(15 - ((country.dialCode?.length ?: 1) - 1))
        )
    }

    private fun collectUIState() {
                viewModel.state.observe(viewLifecycleOwner) { state ->
                    handleState(state)
                }
    }

    private fun handleState(state: MobileCaptureState) {
        // Each state starts from a cleared overlay and error, so only indicators set by the new
        // state remain. DismissedState then shows the overlay again.
        ProgressOverlay.dismiss()
        hideError()
        when(state) {
            is DismissedState -> {
                ProgressOverlay.show(requireContext())
            }
            is SendOtpSuccess, is ResendOtpSuccess -> {
                // A first send and a resend both reveal code entry and restart the countdown.
                binding.otpLayout.show()
                startOtpTimer()
            }
            is RegistrationFailed -> {
                showError(error = state.error, messageId = R.string.vkid_error_message_send_otp_failed)
            }
            is ResendOtpFailed -> {
                showError(error = state.error, messageId = R.string.vkid_error_message_resend_otp_failed)
            }
            is ValidateOtpFailed -> {
                showError(error = state.error, messageId = R.string.vkid_error_message_validate_otp_failed)
            }
            is RegistrationSuccess -> {
                // Stored in the same "(dialCode)number" form that is sent in requests.
                VKIDSession.getInstance().setMobileId(getMobileNumber())
                shareViewModel.sdkState = state.response
                // Resetting to PendingState after navigation means a later observation of this
                // state starts again at the phone-number step.
                canNavigateToNextScreen {
                    navigateToFaceTokenWelcomeScreen()
                    viewModel.updateState(PendingState)
                }
            }
            is AccountExists -> {
                // An existing account needs no code, so all code-entry controls are hidden and the
                // next button is disabled before moving on.
                binding.errorMessageText.hide()
                binding.spinnerNextButton.disable()
                binding.otpLayout.hide()
                binding.resendText.hide()
                binding.otpResendTimerText.hide()
                shareViewModel.sdkState = state.response
                canNavigateToNextScreen {
                    navigateToWelcomeBackScreen()
                    viewModel.updateState(PendingState)
                }
            }
            else -> defaultUI()
        }
    }

    override fun navigateToFailureNoRetryScreen(apiErrorCode: Long) {
    }

    /**
     * Example: dial code "+44" with typed text "7700" gives "(+44)7700". With no country selected,
     * the result is "()7700".
     */
    private fun getMobileNumber() = "(${viewModel.selectedCountry?.dialCode ?: ""})${binding.phoneNumberEdit.text}"

    private fun getOtp() = binding.otpEdit.text.toString()

    fun navigateToFaceTokenWelcomeScreen() {
        navigateTo(MobileNumberCaptureDirections.actionToFaceTokenStart(2, getMobileNumber(),getString(R.string.vkid_face_token_start_message)))
    }

    fun navigateToWelcomeBackScreen() {
        navigateTo(MobileNumberCaptureDirections.actionMobileNumberCaptureToFragmentWelcomeBack(2, getMobileNumber()))
    }

    /**
     * Calling start on a running CountDownTimer restarts it from the full 60 seconds.
     */
    private fun startOtpTimer() {
        binding.resendText.show()
        binding.resendText.setLinkStyle()
        binding.otpResendTimerText.show()
        timer.start()
    }

    /**
     * Also serves as the timer's finish handler, so expiry and manual cancellation leave the same
     * UI.
     */
    private fun cancelOtpTimer() {
        binding.otpResendTimerText.hide()
        binding.resendText.setPrimaryStyle()
        timer.cancel()
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. The field is created with the fragment, but it
     * touches binding only in callbacks that follow start.
     */
    private val timer = object: CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division shows whole seconds; for example, 59999 ms remaining is shown as
            // "59s".
            binding.otpResendTimerText.text = "${millisUntilFinished/1000}s"
        }

        override fun onFinish() {
            cancelOtpTimer()
        }
    }

    /************************** UI Elements **********************************/
    fun hideError() = binding.errorMessageText.invisible()

    /**
     * A null error always shows the resource text. Otherwise the second element of the handler's
     * mapping is used, falling back to the resource text when the mapping or that element is null.
     */
    fun showError(error: BaseError? = null, messageId: Int) {
        binding.errorMessageText.show()
        if (error == null) {
            binding.errorMessageText.text = getString(messageId)
        } else {
            val errorInfo = errorHandler.mapError(error)
            val message = errorInfo?.second ?: getString(messageId)
            binding.errorMessageText.text = message
        }
    }

    /**
     * Restores the empty phone-entry layout: both inputs cleared, and the code entry, resend link
     * and countdown hidden.
     */
    fun defaultUI() {
        binding.spinnerNextButton.disable()
        binding.otpLayout.hide()
        binding.phoneNumberEdit.text?.clear()
        binding.otpEdit.text?.clear()
        binding.errorMessageText.invisible()
        binding.resendText.hide()
        binding.otpResendTimerText.hide()
    }

    /************************** End Of UI Elements **********************************/
}
