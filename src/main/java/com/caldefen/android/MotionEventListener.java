package com.caldefen.android;

import android.view.MotionEvent;

/** Receives the motion events MotionEventBroadcaster fans out. */
public interface MotionEventListener {
    void onMotionEvent(MotionEvent event);
}
