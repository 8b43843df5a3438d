/*
 * Schedules a delayed ResumeCheckTask when the app comes back to the foreground, using
 * AppInBackgroundFinder to tell a return from the background apart from a switch between
 * activities. onPause starts the finder's 500 ms transition timer. onResume reads the finder's
 * flag, schedules the task on a single-thread scheduler, and then stops the timer, which clears
 * the flag. onDestroy cancels a pending task and shuts the scheduler down.
 */
package com.caldefen.android.vguard;

import android.util.Log;

import com.caldefen.android.LogHandlerHolder;
import com.caldefen.android.ResumeCheckTask;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ActivityLifecycleHook implements VGuardLifecycleHook {

    private ScheduledExecutorService executor;
    private ScheduledFuture resumeFuture;
    private VGuard vGuard;

    public ActivityLifecycleHook(VGuard vGuard) {
        this.vGuard = vGuard;
    }

    public static VGuard getVGuard(ActivityLifecycleHook hook) {
        return hook.vGuard;
    }

    public void onResume(AppInBackgroundFinder appInBackgroundFinder) {
        if (executor == null) {
            this.executor = Executors.newScheduledThreadPool(1);
        }
        // Schedule a check shortly after the app comes back from the background
        if (appInBackgroundFinder.wasInBackground() && vGuard != null && (resumeFuture == null || resumeFuture.isDone())) {
            try {
                // The isDone guard above keeps at most one check pending, so several quick resumes
                // schedule a single task.
                resumeFuture = this.executor.schedule(new ResumeCheckTask(this), 500, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                String stackTrace = Log.getStackTraceString(e);
                LogHandlerHolder.logHandler.log(LogHandlerHolder.logTag,
                        stackTrace, false, DatabaseHandler.LogPriority.NORMAL);
            }
        }
        // This must come after the wasInBackground read, because stopping the timer resets the
        // flag to false and notifies observers.
        appInBackgroundFinder.stopActivityTransitionTimer();
    }

    public void onPause(AppInBackgroundFinder appInBackgroundFinder) {
        appInBackgroundFinder.startActivityTransitionTimer();
    }

    public void onDestroy() {
        if (resumeFuture != null && !resumeFuture.isDone()) {
            // cancel(false) lets a check that has already started run to the end.
            resumeFuture.cancel(false);
        }
        if (executor != null) {
            executor.shutdown();
        }
    }
}
