package com.caldefen.android;

public interface SpecialKeyListener {
   void onSpecialKeyClicked(int keyCode);
}
