/*
 * Builds the navigation requests from the result screen to a congratulations, failure or FAQ
 * destination. Each request is a private data class that supplies an R.id action and a Bundle with
 * one entry. Companion factories expose them only as NavDirections.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class ResultDirections {
    /**
     * As a data class, two requests with the same message compare equal and share a hashCode.
     */
    private data class ActionToFragmentCongrats(val message: String? = null) : NavDirections {
        override fun getActionId() = R.id.action_to_fragment_congrats

        override fun getArguments(): Bundle = Bundle().apply {
                putString("message", this@ActionToFragmentCongrats.message)
            }
    }

    private data class ActionToFragmentFailure(val errorCode: Int = 70000) : NavDirections {
        override fun getActionId() = R.id.action_to_fragment_failure

        override fun getArguments(): Bundle = Bundle().apply {
                // The factory passes its errorCode straight through, so whatever Int the caller
                // gives is written under "errorCode" as is.
                putInt("errorCode", this@ActionToFragmentFailure.errorCode)
            }
    }

    private data class ActionWelcomeBackToFaq(val question: String? = null) : NavDirections {
        override fun getActionId() = R.id.action_welcome_back_to_faq

        override fun getArguments(): Bundle = Bundle().apply {
                putString("question", this@ActionWelcomeBackToFaq.question)
            }
    }

    companion object {
        fun actionToFragmentCongrats(message: String?): NavDirections =
            ActionToFragmentCongrats(message)

        fun actionToFragmentFailure(errorCode: Int): NavDirections =
            ActionToFragmentFailure(errorCode)

        fun actionWelcomeBackToFaq(question: String?): NavDirections =
            ActionWelcomeBackToFaq(question)
    }
}
