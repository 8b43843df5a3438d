/*
 * Abstract base for face-token screens. It builds a fragment-scoped FaceTokenViewModel in
 * setupViewModel from the mobile number, session id and three use cases. A click on the activity
 * button starts either the SDK face-token post or face registration. It then turns each uiState
 * emission into a loading dialog, the verification dialog, success navigation or error handling.
 * Subclasses supply retryLayout, mobileNum and navigateToSuccessScreen, and must assign
 * retryLayout before calling super.onViewCreated.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import viewmodel.Completed
import viewmodel.FaceTokenError
import viewmodel.FaceTokenRequest
import viewmodel.FaceTokenViewModel
import viewmodel.HideLoading
import viewmodel.ShowLoading
import viewmodel.Success
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import errorhandler.ErrorHandler
import onboarding.facetoken.PostFaceTokenUseCase
import onboarding.facetoken.RegisterFaceUseCase
import onboarding.facetoken.VerifyFaceRegistrationUseCase
import dialog.LoadingDialog

@Keep
abstract class VKIDFaceTokenBaseFragment(@LayoutRes layoutId: Int) :
    VKIDMainBaseFragment(layoutId) {

    private val owner by lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * Scoped to this fragment's own store, not the activity's, so each face-token screen gets its
     * own FaceTokenViewModel. The factory falls back to the fragment's default.
     */
    override val viewModel: FaceTokenViewModel by createViewModelLazy(
        FaceTokenViewModel::class, { owner.viewModelStore }, {
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: defaultViewModelProviderFactory
    }
    )

    /**
     * Created on first use, normally from onViewCreated; it shares shareViewModel so errors reach
     * the shared state.
     */
    private val errorHandler by lazy { ErrorHandler(this, shareViewModel) }
    /**
     * Read by onViewCreated, so an implementation that is not yet assigned throws there.
     */
    abstract var retryLayout: ViewStub
    abstract fun navigateToSuccessScreen()
    abstract fun mobileNum(): String

    override fun goToNextPage(){
        // no need to implement goToNextPage in this page
    }

    /**
     * The SDK flag on the shared view model picks the path; sdkState is passed as is, even when
     * null.
     */
    override fun onActivityButtonClick(view: View) {
        super.onActivityButtonClick(view)
        if (shareViewModel.isSdkEnabled()){
            viewModel.postFaceToken(shareViewModel.sdkState)
        } else{
            viewModel.registerFace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Depends on the subclass having set retryLayout before this super call.
        errorHandler.setupRetryLayout(retryLayout)

        // Started after the retry layout is set up, so the first FaceTokenError already has a
        // place to show.
        collectUIState()
    }

    override fun setupViewModel() {
        val context = requireContext()
        // A missing authRequest or sessionId falls back to an empty string rather than failing.
        val sessionId = shareViewModel.authRequest?.sessionId ?: ""
        // The use cases are built fresh on each call from the current context and the activity's
        // view models.
        viewModel.initialize(
            FaceTokenRequest(
                mobileNum = mobileNum(),
                sessionId = sessionId,
                PostFaceTokenUseCase(
                    context,
                    activity.bottomViewModel
                ),
                RegisterFaceUseCase(activity.featureViewModel),
                VerifyFaceRegistrationUseCase(
                    activity.featureViewModel,
                    activity.actionViewModel,
                    activity.bottomViewModel
                )
            )
        )
    }

    private fun collectUIState() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // re-added on recreation.
        viewModel.uiState.observe(viewLifecycleOwner){ currentState ->
            LoadingDialog.hide()
            VKIDFaceVerificationDialog.dismissDialog(childFragmentManager)
            when (currentState) {
                is ShowLoading -> {
                    LoadingDialog.show(requireContext())
                }

                is HideLoading -> {
                    LoadingDialog.hide()
                    VKIDFaceVerificationDialog.showDialog(childFragmentManager)
                }

                is Success -> {
                    // Skipped when there is no face token, but navigation still happens.
                    shareViewModel.sdkState?.zeroMap = currentState.response
                    // Error clearing and navigation run only inside the block given to
                    // canNavigateToNextScreen.
                    canNavigateToNextScreen {
                        errorHandler.clearError()
                        navigateToSuccessScreen()
                    }
                }

                is Completed -> {
                    canNavigateToNextScreen {
                        errorHandler.clearError()
                        navigateToSuccessScreen()
                    }
                }

                is FaceTokenError -> {
                    errorHandler.handleError(currentState)
                }
                else->{}
            }
        }
    }
}
