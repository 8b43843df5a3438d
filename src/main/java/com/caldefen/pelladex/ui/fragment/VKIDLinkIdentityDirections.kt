/*
 * Builds NavDirections for two actions. One carries no arguments, and the other packs an optional
 * FAQ question into a Bundle under the key question. The private constructor leaves the companion
 * functions as the only way to get them.
 */
package com.caldefen.pelladex.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.caldefen.pelladex.R

class VKIDLinkIdentityDirections private constructor() {
  companion object {
    fun actionToLinkIdentity(): NavDirections {
        return ActionOnlyNavDirections(R.id.action_to_link_identity)
  }

    fun actionCongratsToFaq(question: String?): NavDirections {
        return ActionCongratsToFaq(question)
    }

  }

  private data class ActionCongratsToFaq(
    val question: String? = null
  ) : NavDirections {
    override fun getActionId() = R.id.action_congrats_to_faq

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null question is still written, so the key is present with a null value.
        result.putString("question", this.question)
        return result
    }
  }
}
