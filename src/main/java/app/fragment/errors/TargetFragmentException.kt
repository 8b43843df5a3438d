/*
 * Shared base for errors on getting or setting a fragment's target.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

abstract class TargetFragmentException(
    fragment: Fragment,
    msg: String
) : FragmentException(
    fragment,
    msg
)
