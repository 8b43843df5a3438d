/*
 * Builds the FAQ and failure navigation requests for the link identity screen. Each factory
 * returns a new NavDirections whose Bundle uses the keys FaqFragmentArgs and FailureFragmentArgs
 * read.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class LinkIdentityFragmentDirections private constructor() {
    private data class ActionLinkIdentityToFaq(
        val question: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_link_identity_to_faq

        override fun getArguments(): Bundle {
                var result = Bundle()
                result.putString("question", this.question)
                return result
            }
    }

    private data class ActionToFailure(
        val errorCode: Int = 70000
    ) : NavDirections {
        /**
         * Unlike the other failure actions, this one uses the shared action_to_failure id rather
         * than an id specific to this screen.
         */
        override fun getActionId() = R.id.action_to_failure

        override fun getArguments(): Bundle {
                var result = Bundle()
                result.putInt("errorCode", this.errorCode)
                return result
            }
    }

    companion object {
        fun actionToFaq(question: String?): NavDirections = ActionLinkIdentityToFaq(question)

        fun actionToFailure(errorCode: Int): NavDirections = ActionToFailure(errorCode)
    }
}
