package com.caldefen.android;

import android.inputmethodservice.KeyboardView;
import android.os.Handler;

public abstract class RepeatingKeyboardListener implements KeyboardView.OnKeyboardActionListener {
   private int lastKey;
   private final long repeatDelay = 200L;
   private long lastKeyTime = 0L;
   private boolean repeating;
   private final Handler handler = new Handler();
   private int[] lastKeyCodes;
   private final Runnable repeatTask = () -> {
      this.fireRepeat();
   };

   private void fireRepeat() {
      if (this.repeating) {
         this.onKeyDown(this.lastKey);
      }

   }

   public abstract void onTapBurst(int code);

   public abstract void onKeyDown(int code);

   // Key -1 pressed twice within the delay reports a tap burst; a single press is reported after the delay.
   @Override
   public void onKey(int primaryCode, int[] keyCodes) {
      this.lastKey = primaryCode;
      this.lastKeyCodes = keyCodes;
      if (primaryCode != -1) {
         this.repeating = true;
         this.handler.removeCallbacks(this.repeatTask);
         this.onKeyDown(this.lastKey);
      } else {
         long now = System.currentTimeMillis();
         if (now - this.lastKeyTime < this.repeatDelay) {
            this.repeating = false;
            this.handler.removeCallbacks(this.repeatTask);
            this.onTapBurst(this.lastKey);
         } else {
            this.repeating = true;
            this.handler.postDelayed(this.repeatTask, 200L);
            this.lastKeyTime = now;
         }
      }

   }

   @Override
   public void onPress(int primaryCode) {
   }

   @Override
   public void onRelease(int primaryCode) {
   }

   @Override
   public void onText(CharSequence text) {
   }

   @Override
   public void swipeDown() {
   }

   @Override
   public void swipeLeft() {
   }

   @Override
   public void swipeRight() {
   }

   @Override
   public void swipeUp() {
   }
}
