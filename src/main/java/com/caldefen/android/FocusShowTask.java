package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

/** After the field gains focus: shows its keyboard while it still has focus. */
public class FocusShowTask implements Runnable {
    private final VKSecureEditText editText;

    public FocusShowTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        if (editText.hasFocus()) {
            VKSecureEditText.showKeyboardOf(editText, VKSecureEditText.capsStateOf(editText));
        }
    }
}
