package app.fragment.errors

import androidx.fragment.app.Fragment

/**
 * Base class for errors raised on misuse of a fragment; keeps the fragment concerned.
 */
abstract class FragmentException(
    val fragment: Fragment,
    msg: String
) : RuntimeException(msg)
