/*
 * Reads the welcome back screen's arguments from a Bundle and uses the default for each missing
 * key. An empty Bundle yields pageNumber 0 and a null mobileNum.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class WelcomeBackFragmentArgs(
    val pageNumber: Int = 0,
    val mobileNum: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeBackFragmentArgs = bundle.run {
            // This is set before the reads because Bundle uses this loader when it unparcels its
            // contents.
            classLoader = WelcomeBackFragmentArgs::class.java.classLoader

            WelcomeBackFragmentArgs(
                if (containsKey("pageNumber")) getInt("pageNumber") else 0,
                if (containsKey("mobileNum")) getString("mobileNum") else null
            )
        }
    }

    override fun toString(): String = "VKIDWelcomeBackFragmentArgs(pageNumber=$pageNumber, " +
            "mobileNum=$mobileNum)"
}
