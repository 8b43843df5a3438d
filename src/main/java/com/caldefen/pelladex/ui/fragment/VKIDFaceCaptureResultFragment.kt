/*
 * Runs the encryption step that follows face capture and reacts to its outcome. setupViewModel
 * gives the view model a session id, the shared sdkState and two use cases built from the
 * activity's view models, then starts encryption. onViewCreated attaches the error stub to the
 * error handler and then observes uiState. Each state first hides the loading dialog. Loading
 * shows it again, Success navigates to the congrats screen with the congrats string, and
 * BaseError2 goes to the error handler. goToNextPage does nothing, so this screen is left only
 * through these states or the FAQ and no-retry routes.
 */
package com.caldefen.pelladex.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.viewModels
import vkid.binding.ErrorStubBinding
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import dialog.LoadingDialog
import errorhandler.ErrorHandler
import vkid.model.PageItem
import onboarding.facetoken.FtRegistrationUseCase
import onboarding.facetoken.PostFaceTokenUseCase
import viewmodel.FaceResultParams
import viewmodel.FaceResultState
import vkid.model.BaseError2
import app.pelladex.viewmodel.FaceResultViewModel
import app.pelladex.viewmodel.FaceResultViewModelFactory

@Keep
class VKIDFaceCaptureResultFragment : VKIDMainBaseFragment(R.layout.vkid_fragment_face_captured_result) {
    override val viewModel: FaceResultViewModel by viewModels {
        FaceResultViewModelFactory()
    }
    private lateinit var binding: ErrorStubBinding
    /**
     * Created on first use. collectUIState starts only after attachStub, so any error reaching
     * handleError finds a handler that already holds its stub.
     */
    internal val errorHandler by lazy { ErrorHandler(this, shareViewModel) }

    override val pageItem: PageItem by lazy {
        PageItem(4).apply {
            setLinkText(getString(R.string.vkid_text_link2))
            setButtonText(getString(R.string.vkid_btn_next))

            setBackVisible(true)
            setNextVisible(true)
        }
    }

    /**
     * Retry path: pressing the activity button runs encryption again with the params stored
     * earlier by setupViewModel.
     */
    override fun onActivityButtonClick(view: View) {
        viewModel.startEncryption()
    }

    override fun goToNextPage() {}

    override fun goToFaq(text: String) {
        navigateTo(VKIDWelcomeDirections.actionToFaq(text))
    }

    override fun navigateToFailureNoRetryScreen(noFallbackReason: Long) {
        navigateTo(VKIDWelcomeDirections.actionToNoRetryFailure(noFallbackReason.toInt()))
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ErrorStubBinding.bind(view)
        errorHandler.attachStub(binding.viewStubLayoutError)
        collectUIState()
    }

    override fun setupViewModel() {
        // A null authRequest or sessionId becomes an empty string here, never null.
        viewModel.setParams(
            FaceResultParams(
                sessionId = shareViewModel.authRequest?.sessionId.orEmpty(),
                faceToken = shareViewModel.sdkState,
                postFaceTokenUseCase = PostFaceTokenUseCase(
                    context = requireContext(),
                    logManager = activity.bottomViewModel
                ),
                ftRegistrationUseCase = FtRegistrationUseCase(
                    ftManager = activity.featureViewModel,
                    cryptoManager = activity.actionViewModel,
                    logManager = activity.bottomViewModel
                )
            )
        )
        // Must follow setParams, because encryption uses the params just set.
        viewModel.startEncryption()
    }

    private fun collectUIState() {
        // Observed once per view, so each state is handled once.
                viewModel.uiState.observe(viewLifecycleOwner) {
                    handleUiState(this@VKIDFaceCaptureResultFragment, it)
                }
    }

    private fun handleUiState(fragment: VKIDFaceCaptureResultFragment, state: Any) {
        // Hiding first means a dialog left from an earlier Loading is dismissed on every new
        // state, and only Loading shows it again.
        LoadingDialog.hide()
        // A state of any other type matches no branch, so its only effect is the hidden dialog.
        when (state) {
            is FaceResultState.Loading -> {
                LoadingDialog.show(fragment.requireContext())
            }
            is FaceResultState.Success -> {
                fragment.navigateTo(VKIDWelcomeDirections.actionToCongrats(fragment.getString(R.string.vkid_congrats)))
            }
            is BaseError2 -> {
                fragment.errorHandler.handleError(state)
            }
        }
    }
}
