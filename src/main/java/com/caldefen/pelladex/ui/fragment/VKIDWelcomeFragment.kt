/*
 * Drives the first onboarding screen: a consent checkbox, a terms link and a main button that
 * either registers a known mobile number or opens mobile number capture. setupViewModel gives the
 * view model a registration use case and a face-token use case. The fragment then observes the
 * view model's UI state. It shows a loading dialog, or stores the registration result in the
 * shared view model and navigates to the face-token start or welcome-back screen, or hands errors
 * to the ErrorHandler. Back presses call exit() rather than going to a previous page.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.viewModels
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.activity.VKIDWebViewActivity
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import vkid.binding.OnBoardingBinding
import errorhandler.ErrorHandler
import onboarding.facetoken.GetFaceTokenUseCase
import flow.Signal
import dialog.LoadingDialog as LoadingIndicator
import vkid.model.PageItem
import app.onboarding.RegistrationUseCase
import app.vkid.request.RegistrationRequest
import app.util.createUnderlinedText
import viewmodel.WelcomeUiState
import vkid.model.BaseError2
import app.pelladex.viewmodel.WelcomeViewModel

@Keep
class VKIDWelcomeFragment : VKIDMainBaseFragment(R.layout.vkid_fragment_welcome) {
    /**
     * Bound in onViewCreated; reading it before then throws, because it is lateinit.
     */
    private lateinit var binding: OnBoardingBinding

    override val viewModel: WelcomeViewModel by viewModels()

    /**
     * Starts unchecked, so consent begins unticked; the checkbox listener copies the box state
     * into checked before calling updatePage.
     */
    override val pageItem: PageItem by lazy {
        PageItem(index = 0).apply {
            titleText = getString(R.string.vkid_text_link1)
            buttonText = getString(R.string.vkid_btn_next)
            checked = false
            visible = true
        }
    }

    /**
     * Lazy, so it is first built in onViewCreated when attachStub runs.
     */
    private val errorHandler: ErrorHandler by lazy {
        ErrorHandler(this, shareViewModel)
    }

    /**
     * Read once and then cached, so a mobileId set on authRequest after first access is not seen;
     * null when authRequest or its mobileId is null.
     */
    private val mobileNumber: String? by lazy {
        shareViewModel.authRequest?.mobileId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerOnBackPressed(this)
    }

    /*
        Instantiate the view model to the set of use cases
     */
    override fun setupViewModel() {
        // requireContext throws if the fragment is not attached, so this must run while it is
        // attached.
        val context = requireContext()
        viewModel.init(
            RegistrationUseCase(context, activity.bottomViewModel),
            GetFaceTokenUseCase(context, activity.bottomViewModel)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = OnBoardingBinding.bind(view)
        // Tapping the terms text opens the web view activity.
        val span: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(VKIDWebViewActivity.WebViewIntentBuilder.createIntent(requireContext()))
            }
        }
        // The terms label is put into the consent sentence and also used as the anchor, so the
        // text handed to createUnderlinedText as the anchor matches the inserted label.
        val fullText = getString(R.string.vkid_consent_agree, getString(R.string.vkid_TC))
        val anchor = getString(R.string.vkid_TC)

        binding.consentText.text = fullText.createUnderlinedText(anchor, span)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        binding.consentText.movementMethod = LinkMovementMethod.getInstance()
        binding.consentCheckbox.setOnClickListener {
            binding.consentCheckbox.apply {
                isChecked = !isChecked
                pageItem.checked = isChecked
                updatePage()
            }
        }
        errorHandler.attachStub(binding.viewStubLayoutError)
        collectUIState()
    }


    /*
        Observes the view model's UI state and updates the screen accordingly
     */
    private fun collectUIState() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. The loading
        // dialog is hidden before each state is handled, so only Loading leaves it on screen.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            LoadingIndicator.hide()
            // States that match no branch do nothing beyond hiding the dialog.
            when (state) {
                is WelcomeUiState.Loading -> {
                    LoadingIndicator.show(requireContext())
                }
                is WelcomeUiState.RegistrationSuccess -> {
                    shareViewModel.sdkState = state.result
                    // Clearing the error and navigating are in the same block, so both happen
                    // together or not at all.
                    canNavigateToNextScreen{
                        errorHandler.clearError()
                        navigateToFaceTokenScreen()
                    }
                }
                is WelcomeUiState.AlreadyRegistered -> {
                    // The user is already registered.
                    shareViewModel.sdkState = state.result
                    canNavigateToNextScreen{
                        errorHandler.clearError()
                        navigateToWelcomeBackScreen()
                    }
                }
                is BaseError2 -> {
                    // Errors keep the user on this screen and go to the handler for display.
                    errorHandler.showError(state)
                }
                else -> {}
            }
        }
    }

    /**
     * Navigate to the Face Token start screen
     */
    private fun navigateToFaceTokenScreen() {
        // The arguments are passed by position: 1, the cached mobile number (which may be null)
        // and the start message text.
        val direction = WelcomeFragmentDirections.actionToFaceTokenStart(
            1,
            mobileNumber,
            getString(R.string.vkid_face_token_start_message2)
        )
        navigateTo(direction)
    }

    /**
     * Navigate to the Mobile Capture Screen.
     */
    private fun navigateToMobileCaptureScreen() {
        navigateTo(WelcomeFragmentDirections.actionToMobileNumberCapture())
    }

    /**
     * Navigate to the Welcome Back Screen for an already registered user
     */
    private fun navigateToWelcomeBackScreen() {
        navigateTo(WelcomeFragmentDirections.actionToWelcomeBack(1, mobileNumber))
    }

    /**
     * Navigate to the failure screen that offers no retry
     */
    override fun navigateToFailureNoRetryScreen(errorCode: Long) {
        // The Long code is narrowed with toInt, so a value outside the Int range loses its high
        // bits.
        navigateTo(WelcomeFragmentDirections.actionToFailure(errorCode.toInt()))
    }

    /**
     * Registers the known mobile number, or asks for one on the Mobile Capture Screen.
     */
    override fun onActivityButtonClick(view: View) {
        // A Signal in the shared state chooses the branch: with one, the known number is
        // registered; without one, the user is sent to enter a number.
        val isAlreadyRegistered = shareViewModel.state.value is Signal
        if (isAlreadyRegistered) {
            // With a null mobile number nothing is sent, and the early return also skips the
            // capture screen, so the click has no effect.
            mobileNumber?.let {
                functionInProgress = true
                viewModel.register(RegistrationRequest(it))
            }
            return
        }
        navigateToMobileCaptureScreen()
    }

    /**
     * Navigate to the FAQ for the given question
     */
    override fun goToFaq(text: String) {
        navigateTo(WelcomeFragmentDirections.actionWelcomeToFaq(text))
    }

    override fun goToNextPage() {
        //no next page
    }

    override fun onBackPressed() {
        Log.d("VKIDOnBackPressed", "Acme Identity is exiting")
        exit()
    }
}
