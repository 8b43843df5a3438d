package com.caldefen.android;

import com.caldefen.android.vguard.ActivityLifecycleHook;
import com.caldefen.android.vguard.VGuard;

/** Runs after the app came back from the background: a new scan while V-OS is up. */
public final class ResumeCheckTask implements Runnable {
    private final ActivityLifecycleHook hook;

    public ResumeCheckTask(ActivityLifecycleHook hook) {
        this.hook = hook;
    }

    @Override
    public void run() {
        VGuard vGuard = ActivityLifecycleHook.getVGuard(hook);
        if (vGuard != null && vGuard.getIsVosStarted()) {
            vGuard.requestScan();
        }
    }
}
