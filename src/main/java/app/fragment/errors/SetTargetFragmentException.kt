/*
 * Target-fragment error for setting a target with a request code; the message names target, code
 * and fragment.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class SetTargetFragmentException(
    fragment: Fragment,
    private val targetFragment: Fragment,
    private val requestCode: Int
) : TargetFragmentException(
    fragment,
    "Attempting to set target fragment $targetFragment with request code " +
            "$requestCode for fragment $fragment"
)
