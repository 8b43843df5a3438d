package com.caldefen.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Keeps the SDK's reference to the activity in front (the overlay service watches its layout). */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final AppLifecycleObserver observer;

    public ActivityTracker(AppLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogHandlerHolder.activityReference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WeakReference<Activity> reference = LogHandlerHolder.activityReference;
        if (reference != null && reference.get() == activity) {
            LogHandlerHolder.activityReference = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
