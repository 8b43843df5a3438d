/*
 * Target-fragment error raised when reading the target request code from a fragment.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class GetTargetRequestCodeException(fragment: Fragment) : TargetFragmentException(
    fragment,
    "Attempting to get target request code from fragment $fragment"
)
