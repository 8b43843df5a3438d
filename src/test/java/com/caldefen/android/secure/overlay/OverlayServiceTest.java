package com.caldefen.android.secure.overlay;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import com.caldefen.android.VGuardEngine;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts VGuard and waits for its first scan, which runs once overlay detection was started or left off. */
    private void startVGuard() throws InterruptedException {
        VGuardEngine engine = VGuardManager.create(context, new VGuardFactory.Builder()).engine;
        Object noScanYet = engine.lastThreats;
        engine.start(null);
        for (int i = 0; i < 1000 && engine.lastThreats == noScanYet; i++) Thread.sleep(10);
    }

    @Test
    public void vguardStartStartsOverlayDetectionOnlyWithOverlayPermission() throws Exception {
        startVGuard();
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        VGuardFactory.getInstance().destroy();

        ShadowSettings.setCanDrawOverlays(true);
        startVGuard();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        VGuardFactory.getInstance().destroy();
    }

    @Test
    public void serviceAddsItsWatchingViewsAndRemovesThemOnDestroy() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        assertEquals(2, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        controller.destroy();
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }
}
