/*
 * Declares an empty final class with no fields or methods.
 */
package com.caldefen.pelladex.ui.fragment;

public final class FragmentUtils {


}
