package com.caldefen.android;

import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.widget.PopupWindow;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

/** Once the keyboard popup shows, moves the content up by as much as the keyboard covers the field. */
public class ShowPopupTask implements Runnable {
    private final VKSecureEditText editText;

    public ShowPopupTask(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        PopupWindow popup = VKSecureEditText.getKeyboardPopup(editText);
        KeyboardView keyboard = VKSecureEditText.keyboardViewOf(editText);
        if (popup == null || !popup.isShowing() || keyboard == null) {
            return;
        }
        Rect frame = new Rect();
        editText.getRootView().getWindowVisibleDisplayFrame(frame);
        int[] at = new int[2];
        editText.getLocationOnScreen(at);
        int covered = at[1] + editText.getHeight() - (frame.bottom - keyboard.getHeight());
        if (covered > 0) {
            VKSecureEditText.shiftViewOf(editText, -covered);
        }
    }
}
