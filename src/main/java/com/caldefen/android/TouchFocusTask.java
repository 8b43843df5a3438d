package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

/** After a tap: the focused field shows its keyboard, an unfocused one takes focus (which shows it). */
public class TouchFocusTask implements Runnable {
    private final VKSecureEditText editText;

    public TouchFocusTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        if (editText.hasFocus()) {
            VKSecureEditText.showKeyboardOf(editText, VKSecureEditText.capsStateOf(editText));
        } else {
            editText.requestFocus();
        }
    }
}
