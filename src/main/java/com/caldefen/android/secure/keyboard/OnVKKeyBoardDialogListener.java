package com.caldefen.android.secure.keyboard;

/** Hears the secure keyboard of a field inside a dialog: shown (with its height) or hidden. */
public interface OnVKKeyBoardDialogListener {
    void onVKKeyBoardDialogChanged(boolean isKeyboardShow, int keyboardHeight);
}
