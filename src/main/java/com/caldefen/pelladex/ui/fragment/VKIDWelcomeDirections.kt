/*
 * Creates the navigation actions that leave the welcome screen: to congrats, to a no-retry failure
 * screen and to the FAQ. Each companion function wraps its argument in a private data class. That
 * class's getActionId returns the matching action id, and its getArguments builds a fresh Bundle
 * on each call, keyed by the argument's name.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class VKIDWelcomeDirections private constructor() {
  companion object {
    fun actionToCongrats(message: String?): NavDirections {
        return ActionToCongrats(message)
    }

    fun actionToNoRetryFailure(errorCode: Int): NavDirections {
        return ActionToNoRetryFailure(errorCode)
    }

    fun actionToFaq(question: String?): NavDirections {
        return ActionToFaq(question)
    }

  }

  private data class ActionToCongrats(
    val message: String? = null
  ) : NavDirections {
    override fun getActionId() = R.id.action_to_congrats

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("message", this.message)
        return result
    }
  }

  /**
   * The default 70000 applies only when the class is built without an argument, and
   * actionToNoRetryFailure always passes one.
   */
  private data class ActionToNoRetryFailure(
    val errorCode: Int = 70000
  ) : NavDirections {
    override fun getActionId() = R.id.action_to_no_retry_failure

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The code is stored as a primitive int, so the receiving side must read it with getInt
        // under the key errorCode.
        result.putInt("errorCode", this.errorCode)
        return result
    }
  }

  private data class ActionToFaq(
    val question: String? = null
  ) : NavDirections {
    override fun getActionId() = R.id.action_to_faq

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("question", this.question)
        return result
    }
  }
}
