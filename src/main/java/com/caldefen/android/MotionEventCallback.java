package com.caldefen.android;

/** A MotionEventListener as MotionEventBroadcaster registers it. */
public interface MotionEventCallback extends MotionEventListener {
}
