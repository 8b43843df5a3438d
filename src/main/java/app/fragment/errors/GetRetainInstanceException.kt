/*
 * Usage error raised when reading a fragment's retain instance flag.
 */
package app.fragment.errors

import androidx.fragment.app.Fragment

class GetRetainInstanceException(fragment: Fragment) : FragmentUsageException(
    fragment,
    "Attempting to get retain instance for fragment $fragment"
)
