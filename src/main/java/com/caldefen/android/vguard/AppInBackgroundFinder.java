/*
 * Holds one process-wide, observable flag that says whether the app is treated as being in the
 * background. startActivityTransitionTimer schedules a BackgroundCheckTask to run after 500 ms on
 * a fresh Timer. stopActivityTransitionTimer cancels that task and timer, clears the flag and
 * tells observers false. The static helpers let other classes read and set the flag and push a
 * state to observers.
 */
package com.caldefen.android.vguard;

import com.caldefen.android.BackgroundCheckTask;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public final class AppInBackgroundFinder extends Observable {
    /**
     * The field is volatile so that the double-checked locking in getInstance cannot hand out a
     * partly built object.
     */
    private static volatile AppInBackgroundFinder instance;
    private boolean inBackground;
    private Timer timer;
    private BackgroundCheckTask transitionTask;

    private AppInBackgroundFinder() {
    }

    public static boolean isInBackground(AppInBackgroundFinder finder) {
        return finder.inBackground;
    }

    public static boolean markInBackground(AppInBackgroundFinder finder, boolean value) {
        finder.inBackground = true;
        return true;
    }

    public static void notifyBackgroundState(AppInBackgroundFinder finder, boolean inBackground) {
        // Observable delivers notifyObservers only after setChanged, so both calls are needed.
        finder.setChanged();
        finder.notifyObservers(Boolean.valueOf(inBackground));
    }

    public static AppInBackgroundFinder getInstance() {
        if (instance == null) {
            synchronized (AppInBackgroundFinder.class) {
                if (instance == null) {
                    instance = new AppInBackgroundFinder();
                }
            }
        }
        return instance;
    }

    public final void destroy() {
        stopActivityTransitionTimer();
        deleteObservers();
        // A later getInstance builds a new object, and callers that kept the old one see its state
        // with no observers.
        instance = null;
    }

    public final void startActivityTransitionTimer() {
        // Each call makes a new Timer thread and does not cancel the previous one, so every start
        // relies on a matching stop.
        timer = new Timer();
        transitionTask = new BackgroundCheckTask(this);
        timer.schedule(transitionTask, 500);
    }

    public final void stopActivityTransitionTimer() {
        TimerTask timerTask = transitionTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        // Observers get false on every stop, even when the flag was already false.
        inBackground = false;
        setChanged();
        notifyObservers(Boolean.valueOf(false));
    }

    public final boolean wasInBackground() {
        return inBackground;
    }
}
