/*
 * Produces the navigation requests out of the face token start screen. The failure and FAQ actions
 * each put one argument in a new Bundle, while the captured-result action carries none and uses
 * the library's ActionOnlyNavDirections. All three are exposed only through the companion
 * factories, typed as NavDirections.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class FaceTokenStartFragmentDirections private constructor() {
    private data class ActionFaceTokenStartToFailure(
        val errorCode: Int = 70000
    ) : NavDirections {
        override fun getActionId() = R.id.action_face_token_start_to_failure

        override fun getArguments(): Bundle {
                var result = Bundle()
                result.putInt("errorCode", this.errorCode)
                return result
            }
    }

    private data class ActionFaceTokenStartToFaq(
        val question: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_face_token_start_to_faq

        override fun getArguments(): Bundle {
                var result = Bundle()
                result.putString("question", this.question)
                return result
            }
    }

    companion object {
        fun actionToFailure(errorCode: Int): NavDirections = ActionFaceTokenStartToFailure(errorCode)

        fun actionToFaq(question: String?): NavDirections = ActionFaceTokenStartToFaq(question)

        /**
         * No arguments travel with this action, so the target screen gets an empty Bundle.
         */
        fun actionToFaceCapturedResult(): NavDirections = ActionOnlyNavDirections(R.id.action_to_face_captured_result)
    }
}
