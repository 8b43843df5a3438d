package com.caldefen.pelladex.ui.fragment

import app.vkid.ui.PhoneListAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import vkid.binding.PhoneNumberBinding
import dialog.LoadingDialog
import errorhandler.ErrorHandler
import vkid.model.PageItem
import vkid.model.PhoneNumber
import vkid.session.VKIDSession
import app.util.insertTextAfter
import viewmodel.ErrorState
import app.pelladex.viewmodel.LinkIdentityViewModel
import app.pelladex.viewmodel.LinkIdentityViewModelFactory
import viewmodel.LoadingState
import viewmodel.SuccessState
import usecase.GetJwtUseCase
import app.pelladex.viewmodel.LinkIdentityParams
import java.util.ArrayList

/**
 * Fragment that shows the identity linking screen.
 *
 * Displays the mobile phone number and lets the user agree to linking with the service.
 *
 * Coordinates with [LinkIdentityViewModel].
 *
 * Keep annotation is applied to maintain it during code minification.
 */
@Keep
class VKIDLinkIdentityFragment :
    VKIDMainBaseFragment(R.layout.vkid_fragment_link_identity) {

    override val viewModel by viewModels<LinkIdentityViewModel> { LinkIdentityViewModelFactory() }

    internal val errorHandler by lazy {
        ErrorHandler(this, shareViewModel)
    }

    private lateinit var binding: PhoneNumberBinding

    private var mobileNumAdapter: PhoneListAdapter? = null

    override val pageItem by lazy {
        PageItem(4).apply {
            setText(getString(R.string.vkid_text_link1))
            setButtonText(getString(R.string.vkid_btn_agree))
            setButtonEnabled(true)
            setBackEnabled(false)
        }
    }

    /**
     * Sets up ViewModel state collection and displays the mobile phone number.
     */
    private fun collectUIState() {
        // Observed once per view, so each state is handled once.
                viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
                    LoadingDialog.dismiss()
                    // Every emission first dismisses any open dialog, so only LoadingState leaves
                    // one showing and a later success or error never sits under a stale spinner.
                    when (uiState) {
                        is LoadingState -> {
                            LoadingDialog.show(requireContext())
                        }
                        is SuccessState -> {
                            // Success ends the flow by returning a result code to the caller and
                            // finishing the activity, rather than navigating to another page.
                            activity.setResult(60200)
                            activity.finish()
                        }
                        is ErrorState -> {
                            errorHandler.showError(uiState)
                        }
                    }
                }

        // Display the mobile phone number
        val mobileIdMask =
            VKIDSession.getInstance().getMobileId()
                ?.insertTextAfter(")", "XXXX")
                ?.replace("(", "")
                ?.replace(")", "") ?: ""
        // The mask inserts "XXXX" after ")" before the brackets are stripped, because ")" is the
        // anchor. With no mobileId in the session, the list still holds exactly one row, an empty
        // string.
        val mobileNumList = ArrayList<PhoneNumber>()
        mobileNumList.add(PhoneNumber(mobileIdMask))
        mobileNumAdapter = PhoneListAdapter(mobileNumList)
        binding.recyclerViewPhoneNum.adapter = mobileNumAdapter
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before collectUIState, which reads binding.recyclerViewPhoneNum; the
        // lateinit binding would throw otherwise.
        binding = PhoneNumberBinding.bind(view)

        errorHandler.setErrorLayout(binding.viewStubLayoutError)
        binding.recyclerViewPhoneNum.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
        }
        binding.textLinkIdentity2.text = getString(R.string.vkid_link_identity_text2) +
            " " +
            (shareViewModel.authRequest?.serviceDescription?.toString() ?: "")

        collectUIState()
    }

    /**
     * Forwards the button click to the view model.
     */
    override fun onActivityButtonClick(view: View) {
        super.onActivityButtonClick(view)
        // The result of this request arrives through the UI state observed in collectUIState, not
        // as a return value.
        viewModel.requestJwt()
    }

    /**
     * Nothing to do here: this screen leaves through SuccessState, which finishes the activity.
     */
    override fun goToNextPage() {
    }

    /**
     * Navigates to the FAQ screen with the given text.
     *
     * @param text The text passed to the FAQ screen
     */
    override fun goToFaq(text: String) {
        navigateTo(LinkIdentityFragmentDirections.actionToFaq(text))
    }

    /**
     * Navigates to the failure screen without retry option.
     *
     * @param remainingCount The count passed to the failure screen
     */
    override fun navigateToFailureNoRetryScreen(remainingCount: Long) {
        // The count is narrowed to Int, so Long values outside the Int range wrap.
        navigateTo(
            LinkIdentityFragmentDirections.actionToFailure(remainingCount.toInt()),
        )
    }

    override fun setupViewModel() {
        val mContext = requireContext()
        // The JWT use case is built with the activity's log manager each time this is called.
        viewModel.setParams(LinkIdentityParams(GetJwtUseCase(mContext, activity.bottomViewModel)))
    }
}
