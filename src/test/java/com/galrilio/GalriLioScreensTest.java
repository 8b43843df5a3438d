package com.galrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.galrilio.configurations.ResultCode;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.map.ZeroMap;
import com.galrilio.troubleshooting.ZFResult;
import com.galrilio.userguide.ZFCameraScannerFragment;
import com.galrilio.userguide.widget.ZFPreflightCheckEraserUX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's screens as VKID's FaceManager opens them: init, then registerFace / verifyFace on its activity. */
@RunWith(RobolectricTestRunner.class)
public class GalriLioScreensTest {
    private static final String TAG = "ZeroFaceScanner.camera.displayPreviewX.tag";
    private Activity activity;
    private GalriLio sdk;

    @Before
    public void openSdk() {
        activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sdk = GalriLioFactory.INSTANCE.provideSDK(activity);
        GalriLioCoreTest.init(activity);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void registrationScreenShowsTheFramesButTheUnlicensedCoreRegistersNothing() {
        AtomicReference<ZFResult> reply = new AtomicReference<>();
        sdk.registerFace(activity, null, (map, result) -> reply.set(result));
        idle(500);
        ZFCameraScannerFragment screen = (ZFCameraScannerFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        // the pre-flight texts are drawn on a white mask: the shipped config gives them colours that show on it
        ZFPreflightCheckEraserUX checks = screen.getView().findViewById(R.id.zf_pre_register_view);
        assertNotEquals(Color.WHITE, checks.getTextColor());
        assertNotEquals(Color.WHITE, checks.getDisableTextColor());
        assertNotEquals(checks.getDisableTextColor(), checks.getEnableTextColor());
        ZFFrameProcessor processor = ((GalriLioImpl) sdk).getZFFrameProcessor();
        int[] face = Frames.face(120, 160, 0);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && screen.getView().findViewById(R.id.glSurfaceView).getBackground() == null) {
            processor.analyze(Frames.proxy(face, 120, 160));
            idle(200);
        }
        assertNotNull(screen.getView().findViewById(R.id.glSurfaceView).getBackground());
        assertNull(reply.get());
    }

    private ZFResult scan(String picture, AtomicReference<ZFResult> reply) throws Exception {
        Frames.scan(activity, picture, () -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void licensedRegistrationOfAFaceGivesAMapThatVerifiesThatFaceAndRefusesAnother() throws Exception {
        GalriLioCoreTest.licensed(activity, true);
        try {
            assertEquals(ResultCode.ZBOK.getValue(), GalriLioCoreTest.init(activity).getCode());
            AtomicReference<ZeroMap> map = new AtomicReference<>();
            AtomicReference<ZFResult> registered = new AtomicReference<>(), same = new AtomicReference<>(), other = new AtomicReference<>();
            sdk.registerFace(activity, null, (m, result) -> { map.set(m); registered.set(result); });
            assertEquals(ResultCode.ZBFaceRegisteredSuccess.getValue(), scan("src/start/faces/face-a.png", registered).getErrorCode());
            sdk.verifyFace(activity, map.get(), (m, result) -> same.set(result));
            assertEquals(ResultCode.ZBFaceVerifyOK.getValue(), scan("src/start/faces/face-a.png", same).getErrorCode());
            // another face is never matched: the screen gives up at its timeout
            DataManager.getInstance().getZFconfig().getVerification().setTimeout(2000);
            sdk.verifyFace(activity, map.get(), (m, result) -> other.set(result));
            assertEquals(ResultCode.ZBFaceVerifyFailed.getValue(), scan("src/start/faces/face-b.png", other).getErrorCode());
        } finally {
            GalriLioCoreTest.licensed(activity, false);
            GalriLioCoreTest.init(activity);
        }
    }

    @Test
    public void licensedRegistrationOfADarkFaceEndsWhenTheLightingCheckTimesOut() throws Exception {
        BufferedImage picture = ImageIO.read(new File("src/start/faces/face-a.png"));
        File dark = File.createTempFile("dark-face", ".png");
        ImageIO.write(new RescaleOp(0.2f, 0, null).filter(picture, null), "png", dark);
        GalriLioCoreTest.licensed(activity, true);
        try {
            GalriLioCoreTest.init(activity);
            DataManager.getInstance().getZFconfig().getPreRegistrationConfig().setLightingCheckTimeout(2000);
            AtomicReference<ZFResult> registered = new AtomicReference<>();
            sdk.registerFace(activity, null, (m, result) -> registered.set(result));
            assertEquals(ResultCode.ZBRegisterLightingFailed.getValue(), scan(dark.getPath(), registered).getErrorCode());
        } finally {
            GalriLioCoreTest.licensed(activity, false);
            GalriLioCoreTest.init(activity);
        }
    }

    @Test
    public void verificationScreenRefusesAMapWithoutCodeAndCloses() {
        AtomicReference<ZFResult> reply = new AtomicReference<>();
        sdk.verifyFace(activity, new ZeroMap(GalriLioModule.provideZeroCore()), (map, result) -> reply.set(result));
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && reply.get() == null) idle(200);
        assertEquals(ResultCode.ZBFaceVerifyFailed.getValue(), reply.get().getErrorCode());
        assertEquals(false, reply.get().isSuccess());
        idle(200);
        assertNull(activity.getFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void aFailedLivenessScoreClearsTheRegistrationError() {
        sdk.registerFace(activity, null, (map, result) -> { });
        idle(500);
        ZFCameraScannerFragment screen = (ZFCameraScannerFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        screen.setRegisterErrorText("Move closer", "Bring your face closer");
        idle(100);
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.register_error_msg_layout).getVisibility());
        screen.updateErrorMessage("SCORE_FAILED", "");
        idle(100);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.register_error_msg_layout).getVisibility());
    }

    @Test
    public void registrationScreenClosesWhenTheSystemRecreatesIt() {
        ActivityController<androidx.fragment.app.FragmentActivity> host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        sdk.registerFace(host.get(), null, (map, result) -> { });
        idle(500);
        host.recreate();
        idle(500);
        assertNull(host.get().getFragmentManager().findFragmentByTag(TAG));
    }
}
