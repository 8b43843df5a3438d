/*
 * Builds the navigation requests that leave the authentication screen. Each private action class
 * pairs a generated action id with a Bundle whose keys the target screen's Args class reads back.
 * Callers get them only as NavDirections through the companion factories, because the outer class
 * cannot be instantiated.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class AuthenticationFragmentDirections private constructor() {
    private data class ActionAuthenticationToFailure(
        val errorCode: Int = 70000
    ) : NavDirections {
        override fun getActionId() = R.id.action_authentication_to_failure

        override fun getArguments(): Bundle {
                var result = Bundle()
                // The "errorCode" key must match the key FailureFragmentArgs.fromBundle reads, or
                // the failure screen falls back to its default.
                result.putInt("errorCode", this.errorCode)
                return result
            }
    }

    private data class ActionAuthenticationToFaq(
        val question: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_authentication_to_faq

        override fun getArguments(): Bundle {
                var result = Bundle()
                result.putString("question", this.question)
                return result
            }
    }

    companion object {
        fun actionToFailure(errorCode: Int): NavDirections = ActionAuthenticationToFailure(errorCode)

        fun actionToFaq(question: String?): NavDirections = ActionAuthenticationToFaq(question)
    }
}
