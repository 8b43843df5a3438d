/*
 * Shows a congratulations screen whose text comes from the navigation argument message, and moves
 * on to identity linking or to the FAQ. Back presses only write a debug log.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.navigation.fragment.navArgs
import vkid.binding.CongratsBinding
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDNoViewModelFragment
import vkid.model.PageItem
import util.ScreenHelper

@Keep
class VKIDCongratsFragment : VKIDNoViewModelFragment(R.layout.vkid_fragment_congrats) {
    private val args: VKIDCongratsFragmentArgs by navArgs()
    private lateinit var binding: CongratsBinding

    /**
     * Built lazily because getString needs an attached context. The first access fixes the link
     * and button texts for this fragment instance.
     */
    override val pageItem: PageItem by lazy {
        PageItem(3).apply {
            setLinkText(getString(R.string.vkid_text_link4))
            setButtonText(getString(R.string.vkid_btn_continue))

            setBackVisible(true)
            setNextVisible(true)
        }
    }

    override fun goToNextPage() {
        navigateTo(VKIDLinkIdentityDirections.actionToLinkIdentity())
    }

    override fun goToFaq(text: String) {
        navigateTo(VKIDLinkIdentityDirections.actionCongratsToFaq(text))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done in onCreate, so it runs once per fragment instance rather than each time the view
        // is recreated.
        registerOnBackPressed(this)

        ScreenHelper.applyStyle(requireContext())
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
        Log.d("VKIDOnBackPressed", "onBackPressed disable")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = CongratsBinding.bind(view)
        binding.txtCongrats.text = args.message
        // The binding and the message text are set before super.onViewCreated, so the text is
        // already in place when the base class setup runs.
        super.onViewCreated(view, savedInstanceState)
    }
}
