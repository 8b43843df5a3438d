package com.caldefen.android.secure.keyboard;

/** The secure keyboard's letters: lower case, upper case for one letter, or locked upper case. */
public enum CapsLockState {
    CAPS_LOCK_STATE_LOWER, CAPS_LOCK_STATE_UPPER, CAPS_LOCK_STATE_LOCKED
}
