/*
 * Terminal failure screen with no retry. Its close button exits with the error code from the
 * navigation args. FAQ links do nothing here, and the back press is taken over and only logged, so
 * the user can leave only through the button.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.navigation.fragment.navArgs
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDNoViewModelFragment
import vkid.model.PageItem
import vkid.binding.FailureLayoutBinding

@Keep
class VKIDFailureFragment : VKIDNoViewModelFragment(R.layout.vkid_fragment_failure_no_retry) {
    private val args by navArgs<FailureFragmentArgs>()
    private lateinit var binding: FailureLayoutBinding

    override fun goToNextPage() {
        // Widens the Int nav argument back to Long for exit.
        exit(args.errorCode.toLong())
    }

    override fun goToFaq(text: String) {
        // FAQ do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this fragment as the back handler, so the onBackPressed override below
        // replaces normal back navigation.
        registerOnBackPressed(this)
    }

    override fun onBackPressed() {
        Log.d("VKIDOnBackPressed", "onBackPressed disable")
    }

    override val pageItem: PageItem by lazy {
        // Page number is fixed at 3 regardless of the args, with a close icon and no back button
        // or link.
        PageItem(3).apply {
            setButtonText(getString(R.string.vkid_error_close_button))
            setShowButton(true)
            setShowLink(false)
            setShowBackButton(false)
            setShowCloseIcon(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FailureLayoutBinding.bind(view)
        // The failure layout is made visible only after binding.
        binding.failureLayout.visibility = View.VISIBLE
    }
}
