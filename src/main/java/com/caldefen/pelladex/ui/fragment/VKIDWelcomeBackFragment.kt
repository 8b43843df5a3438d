/*
 * Welcome-back screen built on the face-token base fragment, which it feeds with a page item, the
 * mobile number from its navigation arguments and its FAQ, failure and success destinations. Its
 * onViewCreated binds the layout and sets the retry layout before handing control to the base
 * class.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.annotation.Keep
import androidx.navigation.fragment.navArgs
import com.caldefen.pelladex.R
import vkid.binding.WelcomeBackBinding
import vkid.model.PageItem

@Keep
class VKIDWelcomeBackFragment(
    ) : VKIDFaceTokenBaseFragment(R.layout.vkid_fragment_welcome_back) {

    override lateinit var retryLayout: ViewStub

    override val pageItem by lazy {
        // The page number comes from the navigation arguments, read on first access.
        PageItem(args.pageNumber).apply {
            setText(getString(R.string.vkid_text_link2))
            setButtonText(getString(R.string.vkid_btn_next))
            setButtonEnabled(true)
            setBackEnabled(true)
        }
    }

    private lateinit var binding: WelcomeBackBinding

    private val args: WelcomeBackFragmentArgs by navArgs()

    override fun goToFaq(text: String) {
        navigateTo(ResultDirections.actionWelcomeBackToFaq(text))
    }

    /**
     * A missing mobile number yields an empty string.
     */
    override fun mobileNum(): String = args.mobileNum ?: ""

    override fun navigateToFailureNoRetryScreen(remainingCount: Long) {
        navigateTo(ResultDirections.actionToFragmentFailure(remainingCount.toInt()))
    }

    override fun navigateToSuccessScreen() {
        navigateTo(
            ResultDirections.actionToFragmentCongrats(getString(R.string.vkid_congrats2)),
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding = WelcomeBackBinding.bind(view)
        // Assigned before super.onViewCreated so the base class never finds this lateinit field
        // unset.
        retryLayout = binding.viewStubLayoutError
        super.onViewCreated(view, savedInstanceState)
    }
}
