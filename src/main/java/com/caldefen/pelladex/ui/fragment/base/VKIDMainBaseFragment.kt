package com.caldefen.pelladex.ui.fragment.base

import android.view.View
import androidx.annotation.Keep
import com.caldefen.pelladex.ui.activity.VKIDMainActivity
import fragmentviewmodel.FragmentViewModel

@Keep
abstract class VKIDMainBaseFragment(layout: Int) : VKIDBaseFragment(layout)  {
    /**
     * Evaluated on first use and cached; throws unless the fragment is attached to a
     * VKIDMainActivity at that moment.
     */
    val activity: VKIDMainActivity by lazy {
        getActivity() as VKIDMainActivity
    }
    abstract val viewModel: FragmentViewModel

    /**
     * Prevent fragment from navigating to other screen when in progress
     */
    var functionInProgress = false

    /**
     * Runs the navigation only while a function is in progress, then clears the flag.
     */
    fun canNavigateToNextScreen(navigateToScreen: (Unit) -> Unit){
        if (functionInProgress){
            // Cleared before navigating, so a repeated callback for the same click does not
            // navigate twice.
            functionInProgress = false
            navigateToScreen(Unit)
        }
    }

    abstract fun navigateToFailureNoRetryScreen(errorCode: Long)

    /**
     * Override function when button from VKIDActivity is clicked.
     */
    override fun onActivityButtonClick(view: View) {
        // Set before goToNextPage so that a result arriving from it passes
        // canNavigateToNextScreen.
        functionInProgress = true
        goToNextPage()
    }
}
