/*
 * Builds the navigation requests that leave the mobile number capture screen. Each companion
 * factory wraps its arguments in a private data class. That class reports an action ID from R.id
 * and copies its fields into a new Bundle when navigation asks for them. Callers see only
 * NavDirections, so each action's Bundle keys are written in one place.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class MobileNumberCaptureDirections {
    private data class ActionToFragmentWelcomeBack(
        val pageNumber: Int = 2,
        val mobileNum: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_fragment_welcome_back

        override fun getArguments(): Bundle =
            Bundle().apply {
                // The keys "pageNumber" and "mobileNum" are the same names that
                // WelcomeBackFragmentArgs.fromBundle reads.
                putInt("pageNumber", this@ActionToFragmentWelcomeBack.pageNumber)
                putString("mobileNum", this@ActionToFragmentWelcomeBack.mobileNum)
            }
    }

    private data class ActionToFaceTokenStart(
        val pageNumber: Int = 2,
        val mobileNum: String? = null,
        val message: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_face_token_start

        override fun getArguments(): Bundle =
            Bundle().apply {
                putInt("pageNumber", this@ActionToFaceTokenStart.pageNumber)
                // A null mobileNum or message is still stored under its key, so containsKey on the
                // receiving Bundle is true and the read returns null.
                putString("mobileNum", this@ActionToFaceTokenStart.mobileNum)
                putString("message", this@ActionToFaceTokenStart.message)
            }
    }

    private data class ActionMobileNumberCaptureToFaq(
        val question: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_mobile_number_capture_to_faq

        override fun getArguments(): Bundle =
            Bundle().apply {
                putString("question", this@ActionMobileNumberCaptureToFaq.question)
            }
    }

    companion object {
        fun actionMobileNumberCaptureToFragmentWelcomeBack(
            pageNumber: Int,
            mobileNum: String?
        ): NavDirections = ActionToFragmentWelcomeBack(pageNumber, mobileNum)

        fun actionToFaceTokenStart(
            pageNumber: Int,
            mobileNum: String?,
            message: String?
        ): NavDirections = ActionToFaceTokenStart(pageNumber, mobileNum, message)

        fun actionMobileNumberCaptureToFaq(question: String?): NavDirections =
            ActionMobileNumberCaptureToFaq(question)
    }
}
