package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

/** After a configuration change: shows the keyboard again while the field has focus. */
public class ConfigChangeTask implements Runnable {
    private final VKSecureEditText editText;

    public ConfigChangeTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        if (editText.hasFocus()) {
            VKSecureEditText.showKeyboardOf(editText, VKSecureEditText.capsStateOf(editText));
        }
    }
}
