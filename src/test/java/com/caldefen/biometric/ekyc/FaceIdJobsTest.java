package com.caldefen.biometric.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.example.vkey_voscloud_flutter.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bribetra.dot.face.DotFace;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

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
    public void stop() {
        server.stop();
        System.clearProperty("camera.image");
    }

    /** Calls openV-keyFaceIdScreen with the camera showing the image file, following the face screen it opens. */
    static final java.util.List<RuntimeException> failures = new java.util.ArrayList<>();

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
                    screen[0] = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                } catch (RuntimeException e) {
                    // the face engine refuses to start without a licence, so the capture screen can't start
                    failures.add(e);
                }
            }
            if (screen[0] != null && screen[0].get().isFinishing()) {
                ShadowActivity face = shadowOf(screen[0].get());
                shadowOf(host).receiveResult(screen[0].getIntent(), face.getResultCode(), face.getResultIntent());
                screen[0] = null;
            }
        });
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
    public void openFaceIdScreenSetsUpAndOpensTheCaptureScreenWhoseEngineRefusesItsLicence() {
        failures.clear();
        DartSide.Reply reply = openFaceId(dart, host.get(), true, server.url(), FACE_A);
        assertFalse(DotFace.getInstance().isInitialized());
        assertEquals(1, failures.size());
        assertEquals(null, reply.kind);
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
