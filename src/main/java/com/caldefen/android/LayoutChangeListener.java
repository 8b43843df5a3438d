package com.caldefen.android;

import android.view.View;
import android.widget.PopupWindow;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

/** While the keyboard popup shows, keeps it as wide as the root's visible frame when the root is laid out again. */
public class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final VKSecureEditText editText;

    public LayoutChangeListener(VKSecureEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        PopupWindow popup = VKSecureEditText.getKeyboardPopup(editText);
        if (popup != null && popup.isShowing()) {
            popup.update(VKSecureEditText.getPopupWidth(editText, view), -1);
        }
    }
}
