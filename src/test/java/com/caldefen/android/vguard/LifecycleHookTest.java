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

import servers.vguard.ThreatIntelligenceServer;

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
        // the finder's 500 ms transition timer marks the app as gone to the background
        for (int i = 0; i < 500 && !AppInBackgroundFinder.getInstance().wasInBackground(); i++) Thread.sleep(10);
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

    @Test
    public void resumeThroughTheSingleActivityHookFetchesTheSignatures() throws Exception {
        VGuard vGuard = started();
        ThreatIntelligenceServer server = new ThreatIntelligenceServer();
        vGuard.setThreatIntelligenceServerURL(server.start());
        server.put("/signature", "{\"signatures\":[\"a1b2\"]}");
        List<Intent> signatures = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                signatures.add(intent);
            }
        }, new IntentFilter(VGuardBroadcastReceiver.ACTION_SIGNATURE));
        vGuard.onResume(new SingleActivityLifecycleHook(vGuard), context);
        VGuardStartTest.await(signatures, 2);
        server.stop();
        assertEquals(1, signatures.size());
        assertEquals(2, scans.size());
        assertEquals("{\"signatures\":[\"a1b2\"]}", signatures.get(0).getStringExtra(VGuardBroadcastReceiver.ACTION_SIGNATURE_RESULT));
    }
}
