package com.caldefen.android.vguard;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleHookTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Intent> scans = new ArrayList<>();

    @After
    public void tearDown() {
        VGuardFactory.getInstance().destroy();
    }

    private VGuard started() throws Exception {
        VGuardManager.create(context, new VGuardFactory.Builder()).engine.start(null);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                scans.add(intent);
            }
        }, new IntentFilter(VGuardBroadcastReceiver.ACTION_SCAN_COMPLETE));
        VGuardStartTest.await(scans, 1);
        return VGuardFactory.getInstance();
    }

    @Test
    public void returnFromBackgroundRescans() throws Exception {
        VGuard vGuard = started();
        ActivityLifecycleHook hook = new ActivityLifecycleHook(vGuard);
        vGuard.onPause(hook);
        Thread.sleep(700);
        vGuard.onResume(hook, context);
        VGuardStartTest.await(scans, 2);
        assertEquals(2, scans.size());
    }

    @Test
    public void quickPauseAndResumeDoesNotRescan() throws Exception {
        VGuard vGuard = started();
        ActivityLifecycleHook hook = new ActivityLifecycleHook(vGuard);
        vGuard.onPause(hook);
        vGuard.onResume(hook, context);
        Thread.sleep(800);
        VGuardStartTest.await(scans, 2);
        assertEquals(1, scans.size());
    }
}
