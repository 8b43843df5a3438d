/*
 * A static fan-out for touch events: every callback added with addListener gets each MotionEvent
 * passed to broadcast. The HashSet drops a second add of an equal callback, and it delivers events
 * in no defined order. The private constructor keeps the class from being instantiated.
 */
package com.caldefen.android.view;

import android.view.MotionEvent;

import com.caldefen.android.MotionEventCallback;
import com.caldefen.android.MotionEventListener;

import java.util.HashSet;
import java.util.Set;

public class MotionEventBroadcaster {

    private MotionEventBroadcaster() {
    }

    private static final Set<MotionEventListener> listeners = new HashSet<>();

    public static void addListener(MotionEventCallback callback) {
        listeners.add(callback);
    }

    public static void removeListener(MotionEventCallback callback) {
        listeners.remove(callback);
    }

    public static void broadcast(MotionEvent eventX){
        for(MotionEventListener listener: listeners){
            listener.onMotionEvent(eventX);
        }
    }
}
