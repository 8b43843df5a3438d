package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

/** After the field's first input connection: shows its keyboard while it has focus. */
public class ConnectTask implements Runnable {
    private final VKSecureEditText editText;

    public ConnectTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        if (VKSecureEditText.isConnectionPending(editText) && editText.hasFocus()) {
            VKSecureEditText.clearConnectionPending(editText, false);
            VKSecureEditText.showKeyboardOf(editText, VKSecureEditText.capsStateOf(editText));
        }
    }
}
