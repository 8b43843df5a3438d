/*
 * Shows a list of FAQ entries. The view model loads them for the navigation argument's question,
 * and each emitted list replaces the RecyclerView's adapter.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.pelladex.viewmodel.FaqViewModel
import app.vkid.ui.FaqAdapter
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.activity.VKIDBaseActivity
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import vkid.binding.FaqBinding
import vkid.model.PageItem

@Keep
class VKIDFaqFragment : VKIDMainBaseFragment(R.layout.vkid_fragment_faq) {

    override val viewModel: FaqViewModel by viewModels()

    private lateinit var binding: FaqBinding
    private val args: FaqFragmentArgs by navArgs()

    override val pageItem: PageItem by lazy {
        PageItem()
            .apply {
                setNavigable(true)
            }
    }

    private var faqAdapter: FaqAdapter? = null

    /**
     * These base-class navigation hooks do nothing here, so this screen never moves on through
     * them.
     */
    override fun goToFaq(text: String) = Unit

    override fun navigateToFailureNoRetryScreen(errorCode: Long) = Unit

    override fun goToNextPage() = Unit

    override fun setupViewModel() {
        // The host activity must be a VKIDBaseActivity, or this cast throws.
        viewModel.bottomViewModel = (requireActivity() as VKIDBaseActivity).bottomViewModel
        // A missing question argument is passed on as an empty string instead of null.
        viewModel.loadFaq(requireContext(), args.question ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FaqBinding.bind(view)

        setupUI()

        // The observer follows the view's lifecycle, and every emission builds a fresh adapter
        // rather than updating the old one.
        viewModel.faqLiveData.observe(viewLifecycleOwner) {
            faqAdapter = FaqAdapter(it)
            binding.recyclerViewFAQ.adapter = faqAdapter
        }
    }

    private fun setupUI() {
        binding.recyclerViewFAQ.layoutManager = LinearLayoutManager(requireContext())
    }
}
