/*
 * Carries the integer error code for the failure screen and rebuilds it from a navigation Bundle.
 * When the key is absent it uses 70000, the same default the failure actions in the Directions
 * classes declare.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

class FailureFragmentArgs(
    val errorCode: Int = 70000
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FailureFragmentArgs {
            bundle.setClassLoader(FailureFragmentArgs::class.java.classLoader)
            val __errorCode : Int
            if (bundle.containsKey("errorCode")) {
                __errorCode = bundle.getInt("errorCode")
            } else {
                __errorCode = 70000
            }
            return FailureFragmentArgs(
                __errorCode
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FailureFragmentArgs

        if (errorCode != other.errorCode) return false

        return true
    }

    override fun hashCode(): Int {
        // The Int itself is the hash, which is consistent with equals comparing only errorCode.
        return errorCode
    }

    override fun toString(): String {
        return "VKIDFailureFragmentArgs(errorCode=$errorCode)" }
}
