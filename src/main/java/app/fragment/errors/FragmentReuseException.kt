/*
 * Exception for reusing a fragment; its message includes the fragment's previous ID.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class FragmentReuseException(fragment: Fragment, private val previousFragmentId: String) : FragmentException(
    fragment,
    "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
)
