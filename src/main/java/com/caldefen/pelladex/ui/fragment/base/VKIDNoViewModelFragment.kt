/*
 * Base for fragments without a view model: view-model setup does nothing, and the host is reached
 * as VKIDMainActivity.
 */
package com.caldefen.pelladex.ui.fragment.base

import androidx.annotation.Keep
import com.caldefen.pelladex.ui.activity.VKIDMainActivity

@Keep
abstract class VKIDNoViewModelFragment(layout: Int) : VKIDBaseFragment(layout)   {
    /**
     * The cast runs on first access; a host of another type, or no host yet, throws.
     */
    val activity: VKIDMainActivity by lazy {
        getActivity() as VKIDMainActivity
    }

    override fun setupViewModel(){
        // no view model to set up
    }
}
