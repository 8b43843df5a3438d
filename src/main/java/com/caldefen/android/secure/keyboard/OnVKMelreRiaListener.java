package com.caldefen.android.secure.keyboard;

/** Hears the secure keyboard of a VKSecureEditText: shown or hidden (with its size), and display errors. */
public interface OnVKMelreRiaListener {
    default void onVKMelreRiaChanged(boolean isKeyboardShow, int keyboardWidth, int keyboardHeight) {
    }

    default void onKeyboardDisplaySuccess() {
    }

    default void onKeyboardDisplayError(String error) {
    }
}
