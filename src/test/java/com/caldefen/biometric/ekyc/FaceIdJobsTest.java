package com.caldefen.biometric.ekyc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.caldefen.cloud.vkeyapp.start.AppStart;
import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.example.vkey_voscloud_flutter.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bribetra.dot.face.DotFace;
import com.bribetra.dot.face.DotFaceConfiguration;
import com.bribetra.dot.face.modules.DotFaceModule;
import com.bribetra.dot.face.modules.DotFaceModuleId;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import servers.ekyc.EkycServer;

/** The face-ID jobs of MainActivity's channel, as Flutter calls them, against the eKYC server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceIdJobsTest {
    static final String CHANNEL = "com.caldefen.cloud.vkeyapp.channel";
    static final String FACE_A = "src/start/faces/face-a.png";
    static final String FACE_B = "src/start/faces/face-b.png";

    private EkycServer server;
    private ActivityController<MainActivity> host;
    private DartSide dart;

    @Before
    public void start() throws Exception {
        server = EkycServer.start();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        dart = new DartSide(host.get().getFlutterEngine());
    }

    @After
    public void stop() throws Exception {
        server.stop();
        System.clearProperty("camera.image");
        CountDownLatch closed = new CountDownLatch(1);
        DotFace.getInstance().deinitializeAsync(result -> closed.countDown());
        closed.await(5, TimeUnit.SECONDS);
    }

    /**
     * Leaves the DOT face engine as an accepted licence does (test code alone; no licence is made): IFace started
     * with the detection module's parameters, the face handler created, DotFace initialised.
     */
    private void licensedFaceEngine() {
        DotFaceConfiguration configuration = new DotFaceConfiguration.Builder(host.get(), new byte[0],
                Collections.singletonList(DotFaceModule.of(DotFaceModuleId.DETECTION_BALANCED))).build();
        com.bribetra.dot.face.modules.d modules = ReflectionHelpers.getField(DotFace.getInstance(), "dotFaceModuleManager");
        ReflectionHelpers.setField(com.bribetra.iface.f.d(), "parameters", modules.c(host.get(), configuration.getModules()));
        ReflectionHelpers.setField(com.bribetra.iface.f.d(), "licenseId", "accepted");
        com.bribetra.dot.face.iface.f.a(configuration);
        ReflectionHelpers.<AtomicBoolean>getField(DotFace.getInstance(), "initialized").set(true);
    }

    /** The result codes the face screens closed with, in order. */
    static final java.util.List<Integer> closed = new java.util.ArrayList<>();

    /** Calls openV-keyFaceIdScreen with the camera showing the image file, following the face screen it opens as a device does. */
    static DartSide.Reply openFaceId(DartSide dart, Activity host, boolean register, String server, String camera) {
        System.setProperty("camera.image", camera);
        Map<String, Object> args = new HashMap<>();
        args.put("isRegisterFaceId", register);
        args.put("ekycServer", server);
        DartSide.Reply reply = dart.call(CHANNEL, "openV-keyFaceIdScreen", args);
        ActivityController<? extends Activity>[] screen = new ActivityController[1];
        return DartSide.await(reply, 20000, () -> {
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null) {
                try {
                    screen[0] = AppStart.open(next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (screen[0] != null && screen[0].get().isFinishing()) {
                ShadowActivity face = shadowOf(screen[0].get());
                screen[0].close();
                closed.add(face.getResultCode());
                shadowOf(host).receiveResult(screen[0].getIntent(), face.getResultCode(), face.getResultIntent());
                screen[0] = null;
            }
        });
    }

    /** Colours alike but for JPEG's loss. */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    static byte[] bytes(String file) throws Exception {
        return Files.readAllBytes(Paths.get(file));
    }

    private DartSide.Reply call(String method, String cif, String file, String transaction) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("faceTemplate", bytes(file));
        args.put("UUID", cif);
        args.put("transactionID", transaction);
        return DartSide.await(dart.call(CHANNEL, method, args), 20000);
    }

    @Test
    public void openFaceIdScreenSetsUpAndTheFaceScreenWhoseEngineRefusesItsLicenceClosesCancelled() {
        closed.clear();
        DartSide.Reply reply = openFaceId(dart, host.get(), true, server.url(), FACE_A);
        assertFalse(DotFace.getInstance().isInitialized());
        assertEquals(Collections.singletonList(Activity.RESULT_CANCELED), closed);
        assertEquals(null, reply.kind);
    }

    @Test
    public void licensedCaptureRepliesTheMirroredCameraFaceWithItsPhotoPathOnlyInRegisterMode() throws Exception {
        licensedFaceEngine();
        // the camera image with a blue mark in its top left corner, away from the face
        byte[] png = bytes(FACE_A);
        Bitmap camera = BitmapFactory.decodeByteArray(png, 0, png.length).copy(Bitmap.Config.ARGB_8888, true);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(camera).drawRect(0, 0, 48, 48, blue);
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            camera.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<?, ?> registered = (Map<?, ?>) openFaceId(dart, host.get(), true, server.url(), file.getPath()).value;
        assertEquals(true, registered.get("biometrics-status"));
        byte[] jpeg = (byte[]) registered.get("face-template");
        Bitmap face = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int right = camera.getWidth() - 25;
        assertEquals(camera.getWidth(), face.getWidth());
        assertTrue(near(camera.getPixel(24, 24), face.getPixel(right, 24)));
        assertTrue(near(camera.getPixel(right, 24), face.getPixel(24, 24)));
        assertArrayEquals(jpeg, bytes((String) registered.get("photo-path")));

        Map<?, ?> verified = (Map<?, ?>) openFaceId(dart, host.get(), false, server.url(), file.getPath()).value;
        assertEquals(true, verified.get("biometrics-status"));
        assertArrayEquals(jpeg, (byte[]) verified.get("face-template"));
        assertNull(verified.get("photo-path"));
    }

    @Test
    public void failedSetupRepliesBiometricsStatusFalse() {
        String closed = server.url();
        server.stop();
        DartSide.Reply reply = openFaceId(dart, host.get(), true, closed, FACE_A);
        assertEquals(false, ((Map<?, ?>) reply.value).get("biometrics-status"));
    }

    @Test
    public void registerFaceTemplateRegistersTheFaceForTheCif() throws Exception {
        openFaceId(dart, host.get(), true, server.url(), FACE_A);
        assertEquals(true, call("registerFaceTemplate", "1001", FACE_A, null).value);
        assertEquals(true, call("registerFaceTemplate", "1002", FACE_B, null).value);
        assertEquals(2, server.faces.size());
    }

    @Test
    public void verifyFaceTemplateMatchesOnlyTheRegisteredFace() throws Exception {
        openFaceId(dart, host.get(), true, server.url(), FACE_A);
        call("registerFaceTemplate", "1001", FACE_A, null);
        assertEquals(true, call("verifyFaceTemplate", "1001", FACE_A, "tx-1").value);
        assertEquals(false, call("verifyFaceTemplate", "1001", FACE_B, "tx-2").value);
        assertEquals(false, call("verifyFaceTemplate", "9999", FACE_A, "tx-3").value);
        assertTrue(server.transactions.containsKey("tx-1"));
    }
}
