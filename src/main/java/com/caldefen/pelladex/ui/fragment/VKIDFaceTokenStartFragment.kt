/*
 * Concrete start screen for the face-token flow. It binds its layout, hands the error ViewStub to
 * the base class and shows the title from the navigation args. It maps the success, failure and
 * FAQ hooks to navigation actions.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.annotation.Keep
import androidx.navigation.fragment.navArgs
import com.caldefen.pelladex.R
import vkid.model.PageItem
import vkid.binding.TextIconLayoutBinding

@Keep
class VKIDFaceTokenStartFragment : VKIDFaceTokenBaseFragment(R.layout.vkid_fragment_face_token_start
) {
    private val args by navArgs<FaceTokenStartFragmentArgs>()
    private lateinit var binding: TextIconLayoutBinding
    override lateinit var retryLayout: ViewStub

    override fun goToFaq(text: String) {
        navigateTo(FaceTokenStartFragmentDirections.actionToFaq(text))
    }

    override fun navigateToSuccessScreen() {
        navigateTo(FaceTokenStartFragmentDirections.actionToFaceCapturedResult())
    }

    override fun navigateToFailureNoRetryScreen(errorCode: Long) {
        // toInt keeps only the low 32 bits of the Long error code.
        navigateTo(FaceTokenStartFragmentDirections.actionToFailure(errorCode.toInt()))
    }

    /**
     * Built once on first access, using the page number passed in the nav args, with both the OK
     * button and the link shown.
     */
    override val pageItem by lazy {
        PageItem(args.pageNumber).apply {
            setLinkText(getString(R.string.vkid_text_link8))
            setButtonText(getString(R.string.vkid_btn_ok))
            setShowButton(true)
            setShowLink(true)
        }
    }

    override fun mobileNum(): String {
        // A null mobile number from the args becomes an empty string.
        return args.mobileNum.orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = TextIconLayoutBinding.bind(view)
        // Must run before super.onViewCreated, which hands retryLayout to the error handler.
        retryLayout = binding.viewStubLayoutError
        binding.titleText.setText(args.message)
        super.onViewCreated(view, savedInstanceState)
    }
}
