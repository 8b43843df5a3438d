package com.caldefen.pelladex.ui.fragment.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.activity.VKIDBaseActivity
import vkid.model.PageItem
import app.pelladex.viewmodel.MainViewModel

@Keep
abstract class VKIDBaseFragment(layout: Int) : Fragment(layout) {
    /**
     * callback navigation for override behavior
     */
    private val callback = object : OnBackPressedCallback(true) {
        // Enabled from creation, so once registered this callback takes every back press for its
        // owner's lifetime and the default back handling does not run; subclasses decide what
        // happens in onBackPressed.
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    /**
     * Shared ViewModel of MainActivity that hold and maintain page data
     */
    val shareViewModel: MainViewModel by activityViewModels()

    /**
     * Default Nav Options configuration
     */
    @Suppress("DEPRECATION")
    private val defaultNavOptions: NavOptions =
        navOptions { anim { enter = R.anim.vkid_nav_slide_in_right ; exit = R.anim.vkid_nav_slide_out_left ; popEnter = R.anim.vkid_nav_slide_in_left ; popExit = R.anim.vkid_nav_slide_out_right; } }

    /**
     * Data for each pellaDex activity.
     */
    abstract val pageItem : PageItem

    abstract fun goToNextPage()
    abstract fun goToFaq(faqUrl: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view exists, so setupViewModel must not touch views.
        setupViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including a return from the back stack, so the shared view
        // model always holds the visible page's item.
        updatePage()
    }

    abstract fun setupViewModel()

    /**
     * Custom function to navigate between fragments.
     */
    fun navigateTo(directions: NavDirections) {
        val activity = requireActivity()
        // Navigation only happens when hosted by VKIDBaseActivity; under any other host the call
        // does nothing.
        if (activity is VKIDBaseActivity) activity.navController.navigate(directions, defaultNavOptions)
    }

    /**
     * register fragment onBackPressed navigation
     */
    protected open fun registerOnBackPressed(owner: LifecycleOwner) {
        // The dispatcher drops the callback when the owner is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(owner, callback)
    }

    /**
     * Override function when back button is clicked.
     */
    protected open fun onBackPressed() {  }

    protected fun updatePage() {
        shareViewModel.setPageItem(pageItem)
    }

    /**
     * Override function when button from VKIDActivity is clicked.
     */
    open fun onActivityButtonClick(view: View) {
        goToNextPage()
    }

    /**
     * Override function when faq is clicked.
     */
    open fun onActivityTextLinkClick(view: View) {
        // A page without a FAQ url ignores the click.
        pageItem.faqUrl?.let { goToFaq(it) }
    }

    /**
     * Sets the exit result on the host activity and finishes it.
     */
    protected fun exit() {
        // While detached, activity is null and neither the result nor finish happens. Both exits
        // use the same result code.
        activity?.setResult(60201)
        activity?.finish()
    }

    protected fun exit(errorCode: Long){
        val errorIntent = Intent().apply {
            // Stored as a Long, so it must be read back with getLongExtra.
            putExtra("vkey.android.pelladex.ERROR_CODE",errorCode)
        }
        activity?.setResult(60201, errorIntent)
        activity?.finish()
    }
}
