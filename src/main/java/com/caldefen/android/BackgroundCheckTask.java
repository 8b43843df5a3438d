package com.caldefen.android;

import com.caldefen.android.vguard.AppInBackgroundFinder;

import java.util.TimerTask;

/** Fires 500 ms after a pause that no resume followed: the app went to the background. */
public final class BackgroundCheckTask extends TimerTask {
    private final AppInBackgroundFinder finder;

    public BackgroundCheckTask(AppInBackgroundFinder finder) {
        this.finder = finder;
    }

    @Override
    public void run() {
        AppInBackgroundFinder.markInBackground(finder, true);
        AppInBackgroundFinder.notifyBackgroundState(finder, AppInBackgroundFinder.isInBackground(finder));
    }
}
