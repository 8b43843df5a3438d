package com.example.vkey_voscloud_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.caldefen.cloud.vkeyapp.start.DartSide;

import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class DevelopMainActivityTest {
    private static final String CHANNEL = "com.caldefen.cloud.vkeyapp.channel";

    private final ActivityController<DevelopMainActivity> controller =
            Robolectric.buildActivity(DevelopMainActivity.class).setup();
    private final DevelopMainActivity activity = controller.get();
    private final DartSide dart = new DartSide(activity.getFlutterEngine());

    @Test
    public void checkPushPermissionCreatesTheChannelAndAsksForNotifications() {
        dart.call(CHANNEL, "checkPushPermission", null);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel(activity.getString(com.caldefen.cloud.vkeyapp.R.string.default_notification_channel_id)));
        assertEquals(Arrays.asList("android.permission.POST_NOTIFICATIONS"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void getSimCountryCodeRepliesTheSimCountry() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("vn");
        assertEquals("vn", DartSide.await(dart.call(CHANNEL, "getSimCountryCode", null), 1000).value);
    }

    @Test
    public void onBackPressMovesTheTaskToBack() {
        dart.call(CHANNEL, "onBackPress", null);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void everyCallOnTheChannelIsAnswered() {
        assertEquals("success", DartSide.await(dart.call(CHANNEL, "checkPushPermission", null), 1000).kind);
        assertEquals("success", DartSide.await(dart.call(CHANNEL, "onBackPress", null), 1000).kind);
        assertEquals("notImplemented", DartSide.await(dart.call(CHANNEL, "openV-keyFaceIdScreen", null), 1000).kind);
    }

    @Test
    public void aListenerBackAfterTheAppWentInactiveGetsNoStaleActiveEvent() {
        dart.listen("AppStateChannel", "AppStateChannel", null);
        activity.getFlutterEngine().getDartExecutor().dartSend("AppStateChannel", new MethodCall("cancel", null), null);
        controller.pause().stop();
        assertEquals(Collections.emptyList(), dart.listen("AppStateChannel", "AppStateChannel", null));
    }

    @Test
    public void appStateEventsFollowResumeAndStopAndOnlyReachTheNamedListener() {
        List<Object> ignored = dart.listen("AppStateChannel", "other", null);
        controller.pause().stop();
        assertTrue(ignored.isEmpty());
        // the active event raised before anyone listened is replayed to the listener
        List<Object> events = dart.listen("AppStateChannel", "AppStateChannel", null);
        controller.restart().resume();
        controller.pause();
        controller.stop();
        assertEquals(Arrays.asList(true, true, false), events);
    }
}
