package com.caldefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleObserverTest {

    @Test
    public void foregroundFollowsTheProcessAndTheFrontActivityIsTracked() {
        AppLifecycleObserver.registerCallbacks(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        assertTrue(AppLifecycleObserver.getInstance().inForeground);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(AppLifecycleObserver.getInstance().inForeground);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(activity, LogHandlerHolder.activityReference.get());
    }
}
