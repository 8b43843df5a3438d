/*
 * Error for setting a fragment's user visible hint, with the requested value in the message.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class SetUserVisibleHintException(
    fragment: Fragment,
    private val userVisibleHint: Boolean
) : FragmentException(
    fragment,
    "Attempting to set user visible hint to $userVisibleHint for fragment $fragment"
)
