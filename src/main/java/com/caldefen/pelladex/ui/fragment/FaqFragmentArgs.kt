/*
 * Carries an optional question for the FAQ screen and rebuilds it from a navigation Bundle. The
 * question is null both when the key is missing and when it was stored as null.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

class FaqFragmentArgs(
    val question: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FaqFragmentArgs {
            bundle.setClassLoader(FaqFragmentArgs::class.java.classLoader)
            val __question : String?
            if (bundle.containsKey("question")) {
                __question = bundle.getString("question")
            } else {
                __question  = null
            }
            return FaqFragmentArgs(
                __question
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FaqFragmentArgs

        if (question != other.question) return false

        return true
    }

    override fun hashCode(): Int {
        // A null question hashes to 0, so two instances with null questions are equal and share a
        // hash.
        return question?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VKIDFaqFragmentArgs(question=$question)" }
}
