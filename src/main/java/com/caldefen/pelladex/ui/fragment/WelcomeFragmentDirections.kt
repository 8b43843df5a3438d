/*
 * Builds the navigation requests that leave the welcome screen. Four factories wrap their
 * arguments in a private data class whose getArguments copies the fields into a new Bundle under
 * fixed keys. actionToMobileNumberCapture takes no arguments and returns an
 * ActionOnlyNavDirections holding just the action ID. Every factory returns only the NavDirections
 * interface.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class WelcomeFragmentDirections {
    private data class ActionToFailure(val errorCode: Int = 70000) : NavDirections {
        override fun getActionId() = R.id.action_to_failure

        override fun getArguments(): Bundle =
            Bundle().apply {
                putInt("errorCode", this@ActionToFailure.errorCode)
            }
    }

    private data class ActionToWelcomeBack(
        val pageNumber: Int = 1,
        val mobileNum: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_welcome_back

        override fun getArguments(): Bundle =
            Bundle().apply {
                // These keys match the ones WelcomeBackFragmentArgs reads. For example,
                // actionToWelcomeBack(3, null) gives a Bundle with pageNumber 3 and a mobileNum
                // key that is present but null.
                putInt("pageNumber", this@ActionToWelcomeBack.pageNumber)
                putString("mobileNum", this@ActionToWelcomeBack.mobileNum)
            }
    }

    /**
     * This uses the same action ID and keys as the face token action in
     * MobileNumberCaptureDirections; only the default pageNumber differs, 1 here and 2 there.
     */
    private data class ActionToFaceTokenStart(
        val pageNumber: Int = 1,
        val mobileNum: String? = null,
        val message: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_face_token_start

        override fun getArguments(): Bundle =
            Bundle().apply {
                putInt("pageNumber", this@ActionToFaceTokenStart.pageNumber)
                putString("mobileNum", this@ActionToFaceTokenStart.mobileNum)
                putString("message", this@ActionToFaceTokenStart.message)
            }
    }

    private data class ActionWelcomeToFaq(val question: String? = null) : NavDirections {
        override fun getActionId() = R.id.action_welcome_to_faq

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("question", this@ActionWelcomeToFaq.question)
            }
    }

    companion object {
        /**
         * ActionOnlyNavDirections carries an empty argument Bundle, so the destination receives no
         * values from this screen.
         */
        fun actionToMobileNumberCapture(): NavDirections = ActionOnlyNavDirections(
            R.id.action_to_mobile_number_capture
        )

        fun actionToFailure(errorCode: Int): NavDirections = ActionToFailure(errorCode)

        fun actionToWelcomeBack(pageNumber: Int, mobileNum: String?): NavDirections =
            ActionToWelcomeBack(pageNumber, mobileNum)

        fun actionToFaceTokenStart(
            pageNumber: Int,
            mobileNum: String?,
            message: String?
        ): NavDirections = ActionToFaceTokenStart(pageNumber, mobileNum, message)

        fun actionWelcomeToFaq(question: String?): NavDirections = ActionWelcomeToFaq(question)
    }
}
