package com.galrilio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galrilio.internal.utility.manager.IOPermissionManager;
import com.galrilio.internal.utility.view.IOPermissionActivity;
import com.galrilio.internal.utility.view.permission.PermissionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Test
    public void cameraPermissionIsAskedThroughThePermissionScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<PermissionResponse> answer = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>("none");
        IOPermissionManager.requestPermission(host, new String[]{Manifest.permission.CAMERA}, (response, reason) -> {
            answer.set(response);
            error.set(reason);
        });
        Intent asked = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(IOPermissionActivity.class.getName(), asked.getComponent().getClassName());
        IOPermissionActivity screen = Robolectric.buildActivity(IOPermissionActivity.class, asked).setup().get();
        screen.onRequestPermissionsResult(127, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(error.get());
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, answer.get().getGrantResult());
        assertEquals(false, answer.get().isGranted());
        assertEquals(true, screen.isFinishing());
    }
}
