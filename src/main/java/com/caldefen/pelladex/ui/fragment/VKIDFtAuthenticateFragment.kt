/*
 * Drives a verification screen where a button click starts authentication in the view model, and
 * each emitted state becomes a loading dialog, a verification dialog, an error display or the
 * activity finishing with a result. onViewCreated binds the layout, attaches the retry layout to
 * the error handler, wires clicks and then starts observing, so the binding exists before any
 * state is handled. setupViewModel builds the view model's parameters from the shared
 * authentication config and from use cases created around the activity's view models.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.viewModels
import app.pelladex.viewmodel.VKIDAuthenticationViewModelParams
import viewmodel.FtAuthenticateUiState
import app.pelladex.viewmodel.FtAuthenticateViewModel
import app.vkid.auth.FaceAuthUseCase
import app.vkid.auth.FtAuthUseCase
import app.vkid.init.FaceSdkInitUseCase
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import errorhandler.ErrorHandler
import dialog.LoadingDialog
import usecase.GetJwtUseCase
import vkid.binding.VerifyMeLayoutBinding
import vkid.model.BaseError2
import vkid.model.PageItem

@Keep
class VKIDFtAuthenticateFragment : VKIDMainBaseFragment(R.layout.vkid_fragment_authenticate) {

    private lateinit var binding: VerifyMeLayoutBinding

    override val viewModel: FtAuthenticateViewModel by viewModels()

    /**
     * Lazy, so the handler is first built in onViewCreated, where it also gets the retry layout
     * before any error can be shown.
     */
    private val errorHandler: ErrorHandler by lazy {
        ErrorHandler(this@VKIDFtAuthenticateFragment, shareViewModel)
    }

    override val pageItem: PageItem by lazy {
        PageItem(0).apply {
            setEnabled(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setupUI and collectUIState, which both read the lateinit
        // binding.
        binding = VerifyMeLayoutBinding.bind(view)
        errorHandler.setupRetryLayout(binding.viewStubLayoutError)
        setupUI()
        collectUIState()
    }

    override fun onActivityButtonClick(view: View) {
        super.onActivityButtonClick(view)
        // The base handling runs first, then authentication starts, so both the verify button and
        // any other caller of this override trigger it.
        viewModel.startAuthentication()
    }

    override fun goToNextPage() {
    }

    override fun goToFaq(text: String) {
        navigateTo(AuthenticationFragmentDirections.actionToFaq(text))
    }

    /**
     * toInt keeps only the low 32 bits of the code, so for example 4294967297 reaches the failure
     * screen as 1.
     */
    override fun navigateToFailureNoRetryScreen(errorCode: Long) {
        navigateTo(
            AuthenticationFragmentDirections.actionToFailure( errorCode.toInt())
        )
    }

    private fun setupUI() {
        binding.btnVerifyMe.setOnClickListener {
            onActivityButtonClick(it)
        }
        binding.txtLink.setOnClickListener {
            onActivityTextLinkClick(it)
        }
    }


    override fun setupViewModel() {
        val context = requireContext()
        val vkidJwtRequestInfo =shareViewModel.authConfig
        // When the shared config is null, setParams is never called and the view model keeps no
        // parameters.
        vkidJwtRequestInfo?.let {
            viewModel.setParams(
                params = VKIDAuthenticationViewModelParams(
                    pkiManager = activity.sharedViewModel,
                    authenticateResponse = vkidJwtRequestInfo,
                    initFaceTokenUseCase = FaceSdkInitUseCase(activity.featureViewModel, activity.bottomViewModel),
                    verifyFaceUseCase = FaceAuthUseCase(
                        activity.featureViewModel,
                        activity.actionViewModel,
                        activity.bottomViewModel
                    ),
                    ftAuthUseCase = FtAuthUseCase(context, activity.bottomViewModel),
                    jwtUseCase = GetJwtUseCase(context, activity.bottomViewModel)
                )
            )
        }

    }

    private fun collectUIState() {
        // Observed once per view, so each state is handled once.
                viewModel.uiState.observe(viewLifecycleOwner) { state ->
                    handleUiState(state)
                }
    }

    private fun handleUiState(state: Any) {
        // Both dialogs are dismissed before branching, so only the dialog for the current state is
        // left showing, and a state that matches no branch just clears them.
        LoadingDialog.dismiss()
        VKIDFaceVerificationDialog.dismissDialog(childFragmentManager)
        when (state) {
            is FtAuthenticateUiState.ShowToast -> {
                LoadingDialog.show(requireContext())
            }

            is FtAuthenticateUiState.ShowVerificationDialog -> {
                VKIDFaceVerificationDialog.showDialog(childFragmentManager)
            }

            is FtAuthenticateUiState.AuthSuccess -> {
                canNavigateToNextScreen {
                    navigateToSuccessScreen()

                }
            }

            is BaseError2 -> {
                // The parameter is typed Any so that error objects of type BaseError2 can arrive
                // through the same observed state stream as the UI states.
                errorHandler.showError(state)
            }
        }
    }


    /**
     * Reports the success result code to the host activity and finishes it.
     */
    fun navigateToSuccessScreen(){
        // The result is set before finish so that it is delivered with the activity's close.
        activity.setResult(60200)
        activity.finish()
    }

}
