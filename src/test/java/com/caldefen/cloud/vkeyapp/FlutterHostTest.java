package com.caldefen.cloud.vkeyapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.caldefen.cloud.vkeyapp.start.DartSide;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {
    @Test
    public void unknownChannelRepliesNotImplementedAndKnownChannelReplies() {
        FlutterFragmentActivity activity = Robolectric.buildActivity(FlutterFragmentActivity.class).setup().get();
        DartSide dart = new DartSide(activity.getFlutterEngine());
        assertEquals("notImplemented", dart.call("nobody", "x", null).kind);
        new MethodChannel(activity.getFlutterEngine().getDartExecutor(), "echo")
                .setMethodCallHandler((call, result) -> result.error("E", call.method, null));
        DartSide.Reply reply = dart.call("echo", "ping", null);
        assertEquals("error", reply.kind);
        assertEquals("ping", reply.message);
    }
}
