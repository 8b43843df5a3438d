package app.fragment.errors

import androidx.fragment.app.Fragment

/**
 * Base class for errors on getting or setting a fragment's retain instance flag
 */
abstract class FragmentUsageException(
    fragment: Fragment,
    msg: String
) : FragmentException(fragment, msg)
