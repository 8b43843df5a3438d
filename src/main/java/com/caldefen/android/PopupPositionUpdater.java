package com.caldefen.android;

import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class PopupPositionUpdater implements View.OnLayoutChangeListener {
   private static long[] keys = new long[2];
   private VKSecureEditText editText;
   private View anchorView;

   public PopupPositionUpdater(VKSecureEditText secureEditText, View onTouchView) {
      this.editText = secureEditText;
      this.anchorView = onTouchView;
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      this.anchorView.removeOnLayoutChangeListener(this);
      if (VKSecureEditText.getKeyboardPopup(this.editText) != null && VKSecureEditText.getKeyboardPopup(this.editText).isShowing()) {
         int[] location = new int[(int) keys[0] ^ 0x4198b481];
         this.editText.getRootView().getLocationOnScreen(location);
         // Places the popup 220dp above the bottom of the usable screen, relative to the root view.
         int y = this.editText.getAppUsableScreenSize().y - location[(int) keys[1] ^ 0x71963c7a] - VKSecureEditText.convertDpToPixel(220.0F);
         int x = VKSecureEditText.getPopupX(this.editText, this.anchorView);
         int width = VKSecureEditText.getPopupWidth(this.editText, this.anchorView);
         VKSecureEditText.getKeyboardPopup(this.editText).update(x, y, width, -1);
      }

   }

   static {
      keys[0] = 1100526723L;
      keys[1] = 1905671291L;
   }
}
