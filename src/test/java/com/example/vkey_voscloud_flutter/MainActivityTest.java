package com.example.vkey_voscloud_flutter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.caldefen.cloud.vkeyapp.start.DartSide;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void onBackPressMovesTheTaskToBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DartSide(activity.getFlutterEngine()).call("com.caldefen.cloud.vkeyapp.channel", "onBackPress", null);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
