/*
 * Usage error raised when setting a fragment's retain instance flag.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class SetRetainInstanceException(fragment: Fragment) : FragmentUsageException(
    fragment,
    "Attempting to set retain instance for fragment $fragment"
)
