/*
 * Target-fragment error raised when reading a fragment's target fragment.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class GetTargetFragmentException(
    fragment: Fragment
) : TargetFragmentException(
    fragment,
    "Attempting to get target fragment from fragment $fragment"
)
