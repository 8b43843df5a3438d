/*
 * Holds the three arguments for the face token start screen and rebuilds them from a navigation
 * Bundle. fromBundle checks each key on its own, so a Bundle that lacks some keys still yields an
 * instance, with constructor defaults for the missing fields. equals, hashCode and toString are
 * written by hand and cover all three fields.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

class FaceTokenStartFragmentArgs(
    val pageNumber: Int = 0,
    val mobileNum: String? = null,
    val message: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FaceTokenStartFragmentArgs {
            // Setting the class loader before any read lets the Bundle unparcel its contents with
            // this app's classes.
            bundle.setClassLoader(FaceTokenStartFragmentArgs::class.java.classLoader)
            val __pageNumber : Int
            if (bundle.containsKey("pageNumber")) {
                __pageNumber = bundle.getInt("pageNumber")
            } else {
                // Falls back to 0, the constructor default, so an absent key and an explicit 0
                // produce equal objects.
                __pageNumber = 0
            }
            val __mobileNum : String?
            if (bundle.containsKey("mobileNum")) {
                __mobileNum = bundle.getString("mobileNum")
            } else {
                __mobileNum  = null
            }
            val __message : String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
            } else {
                __message  = null
            }
            return FaceTokenStartFragmentArgs(
                __pageNumber,
                __mobileNum,
                __message
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FaceTokenStartFragmentArgs

        if (pageNumber != other.pageNumber) return false
        if (mobileNum != other.mobileNum) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pageNumber
        // A null string adds 0. For example, pageNumber 2 with both strings null gives 2, then 62,
        // then 1922.
        result = 31 * result + (mobileNum?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VKIDFaceTokenStartFragmentArgs(pageNumber=$pageNumber, mobileNum=$mobileNum, message=$message)" }
}
