/*
 * Builds the typed navigation arguments for the congrats screen from a Bundle. Its only argument,
 * message, is optional and becomes null when the bundle does not have it.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class VKIDCongratsFragmentArgs(
  val message: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VKIDCongratsFragmentArgs {
      bundle.setClassLoader(VKIDCongratsFragmentArgs::class.java.classLoader)
      val __message : String?
      if (bundle.containsKey("message")) {
        __message = bundle.getString("message")
      } else {
        __message = null
      }
      return VKIDCongratsFragmentArgs(__message)
    }
  }
}
