package com.caldefen.android.vguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.caldefen.android.LibraryLoadListener;
import com.caldefen.android.SetupCallback;
import com.caldefen.android.SetupListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VGuardStartTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Intent> received = new ArrayList<>();

    @After
    public void tearDown() {
        VGuard vGuard = VGuardFactory.getInstance();
        if (vGuard != null) {
            vGuard.destroy();
        }
    }

    private void listen(String... actions) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        };
        for (String action : actions) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
        }
    }

    static void await(List<Intent> received, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && received.size() < count; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void hiddenLibraryNameReachesTheExceptionHandler() {
        List<Exception> errors = new ArrayList<>();
        VGuardFactory.Builder builder = new VGuardFactory.Builder().setVGExceptionHandler(errors::add);
        try {
            new VGuardFactory().getVGuard(context, builder);
        } catch (VGException e) {
            throw new AssertionError(e);
        }
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getCause() instanceof IllegalArgumentException);
    }

    @Test
    public void loadedLibraryStartsVosAndReportsTheScan() throws Exception {
        listen(VGuardBroadcastReceiver.VOS_READY, "vkey.android.vguard.PROFILE_LOADED",
                VGuardBroadcastReceiver.VGUARD_STATUS, VGuardBroadcastReceiver.ACTION_SCAN_COMPLETE);
        VGuardFactory factory = new VGuardFactory();
        VGuardFactory.Builder builder = new VGuardFactory.Builder();
        SetupCallback callback = new SetupCallback(factory, context, builder, context, builder);
        new LibraryLoadListener(factory, context, builder, context,
                new SetupListener(factory, context, builder, callback)).success();
        await(received, 4);

        assertEquals(VGuardBroadcastReceiver.VOS_READY, received.get(0).getAction());
        assertEquals(0L, received.get(0).getLongExtra("vkey.android.vguard.FIRMWARE_RETURN_CODE", -1));
        assertEquals("vkey.android.vguard.PROFILE_LOADED", received.get(1).getAction());
        assertTrue(received.get(2).getBooleanExtra(VGuardBroadcastReceiver.VGUARD_INIT_STATUS, false));
        assertNotNull(received.get(3).getParcelableArrayListExtra(VGuardBroadcastReceiver.SCAN_COMPLETE_RESULT));
        assertTrue(VGuardFactory.getInstance().getIsVosStarted());
    }
}
