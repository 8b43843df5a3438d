package vkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.caldefen.pelladex.R;
import com.caldefen.pelladex.job.VKIDPkiJobService;
import com.caldefen.pelladex.ui.activity.VKIDMainActivity;
import com.caldefen.pelladex.ui.fragment.VKIDCongratsFragment;
import com.caldefen.pelladex.ui.fragment.VKIDFailureFragment;
import com.caldefen.pelladex.ui.fragment.VKIDFaceTokenStartFragment;
import com.galrilio.userguide.ZFCameraScannerFragment;
import com.caldefen.pelladex.ui.fragment.VKIDWelcomeBackFragment;
import com.galrilio.configurations.ResultCode;
import kotlin.Unit;
import vkid.security.CryptoManager;
import java.util.concurrent.atomic.AtomicReference;
import com.caldefen.pelladex.ui.fragment.VKIDLinkIdentityFragment;
import com.galrilio.Frames;
import com.galrilio.GalriLioCoreTest;
import com.galrilio.GalriLioFactory;
import com.galrilio.GalriLioImpl;
import com.galrilio.GalriLioModule;
import com.galrilio.ZFFrameProcessor;
import com.galrilio.internal.utility.manager.DataManager;
import android.Manifest;
import com.galrilio.internal.utility.ZFUtil;
import com.galrilio.map.ZeroMap;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.vkid.VkidIdentityServer;
import vkid.model2.VKIDFaceTokenResponse;
import vkid.session.VKIDSession;

/** The onboarding screens from the face capture on (the face scanner's ROC licence put in place by the test where it registers). */
@RunWith(RobolectricTestRunner.class)
public class VkidFaceFlowTest extends VkidHostTest {
    private static final String MOBILE = "+6591234567";
    private VKIDMainActivity screen;

    @Before
    public void start() throws Exception {
        vguardLibraryLoaded(host);
    }

    @After
    public void stop() {
        GalriLioCoreTest.licensed(host, false);
        GalriLioCoreTest.init(host);
    }

    /** authorize from the Dart side, and the onboarding screen it opens. */
    private DartSide.Reply authorize() {
        DartSide.Reply reply = authorize("Sign in to the bank", "s-1");
        screen = Robolectric.buildActivity(VKIDMainActivity.class, startedScreen()).setup().get();
        return reply;
    }

    /** What the welcome and mobile-number screens leave: the user registered, the OTP validated, the face-token challenge. */
    private VKIDFaceTokenResponse registered() throws Exception {
        JSONObject registration = http("POST", server.udiAsUrl() + "/registration", null, new JSONObject().put("mobile", MOBILE));
        String token = registration.getString("access_token");
        VKIDSession session = VKIDSession.Companion.getOrCreate();
        session.updateUserInfo(MOBILE, null, null, null, null, null, 0);
        session.setAccessToken(token);
        session.setUdiId(registration.getString("udi_id"));
        JSONObject otp = http("POST", server.udiAsUrl() + "/otp/validate", null, new JSONObject().put("mobile", MOBILE).put("otp", server.otpFor(MOBILE)));
        session.setServiceUrl(otp.getString("service_url"));
        session.setRedirectUrl(otp.getString("redirect_url"));
        JSONObject faceToken = http("GET", otp.getString("redirect_url") + "/registration", "Bearer " + token, null);
        return new VKIDFaceTokenResponse(faceToken.getString("ft_helper_data"), faceToken.getString("challenge"));
    }

    /** A face map as the face scanner's registration finishes it (16 hash bytes padded to 32, authorised). */
    private static ZeroMap capturedMap() {
        ZeroMap map = new ZeroMap(GalriLioModule.provideZeroCore());
        ZFUtil.Companion.processRegisterMap(map, Arrays.copyOf("0123456789abcdef".getBytes(StandardCharsets.UTF_8), 32), "00".repeat(800));
        return map;
    }

    private static JSONObject http(String method, String url, String auth, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (auth != null) connection.setRequestProperty("Authorization", auth);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) DartSide.idle(100);
        assertTrue(condition.getAsBoolean());
    }

    private boolean showing(Class<?> page) {
        Fragment current = screen.getSupportFragmentManager().findFragmentById(R.id.vkid_nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return page.isInstance(current) && current.isResumed();
    }

    private void next() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_next).getVisibility());
        screen.findViewById(R.id.btn_next).performClick();
    }

    private Object result(DartSide.Reply reply, String key) {
        shadowOf(host).receiveResult(new Intent(host, VKIDMainActivity.class), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        return ((Map<?, ?>) DartSide.await(reply, 5000).value).get(key);
    }

    @Test
    public void linkIdentityOfflineOffersARetryAndTheServersRefusalEndsOnTheFailureScreen() throws Exception {
        DartSide.Reply reply = authorize();
        registered(); // no face token posted: the server gives no JWT
        screen.getNavController().navigate(R.id.fragment_link_identity);
        waitFor(() -> showing(VKIDLinkIdentityFragment.class));
        ConnectivityManager manager = host.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        next();
        waitFor(() -> screen.findViewById(R.id.btn_retry) != null && screen.findViewById(R.id.btn_retry).isShown());
        connected(host);
        screen.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> showing(VKIDFailureFragment.class));
        next();
        assertEquals(70000L, result(reply, "error"));
    }

    @Test
    public void newUsersFaceTokenStartOpensTheFaceScannersRegistration() throws Exception {
        authorize();
        screen.getViewModel().setSdkState(registered());
        screen.getNavController().navigate(R.id.fragment_face_token_start);
        waitFor(() -> showing(VKIDFaceTokenStartFragment.class));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        next();
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("ZeroFaceScanner.camera.displayPreviewX.tag") instanceof ZFCameraScannerFragment);
        assertTrue(showing(VKIDFaceTokenStartFragment.class));
    }

    @Test
    public void registeredFaceThatTheUnlicensedScannerCannotVerifyEndsOnTheFailureScreenWithItsCode() throws Exception {
        DartSide.Reply reply = authorize();
        AtomicReference<String> helperData = new AtomicReference<>();
        CryptoManager.Factory.getInstance(host).encryptData(capturedMap().getData(), (encrypted, error) -> {
            helperData.set(encrypted);
            return Unit.INSTANCE;
        });
        VkidIdentityServer.User user = new VkidIdentityServer.User();
        user.ftHelperData = helperData.get();
        user.faceRegistered = true;
        server.users.put(MOBILE, user);
        screen.getViewModel().setSdkState(registered());
        screen.getNavController().navigate(R.id.fragment_welcome_back);
        waitFor(() -> showing(VKIDWelcomeBackFragment.class));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        next();
        // the scanner's frames: the unlicensed core verifies none, and the scanner gives up at its timeout
        DataManager.getInstance().getZFconfig().getVerification().setTimeout(1000);
        ZFFrameProcessor frames = ((GalriLioImpl) GalriLioFactory.INSTANCE.provideSDK(screen)).getZFFrameProcessor();
        for (int i = 0; i < 100 && !showing(VKIDFailureFragment.class); i++) {
            frames.analyze(Frames.proxy(Frames.face(120, 160, 0), 120, 160));
            DartSide.idle(200);
        }
        waitFor(() -> showing(VKIDFailureFragment.class));
        next();
        assertEquals((long) ResultCode.ZBFaceVerifyFailed.getValue(), result(reply, "error"));
    }

    @Test
    public void faceTokenStartRegistersTheFaceThroughTheLicensedScannerAndTheLinkedIdentityGetsAJwtOnTheDartSide() throws Exception {
        GalriLioCoreTest.licensed(host, true);
        DartSide.Reply reply = authorize();
        screen.getViewModel().setSdkState(registered());
        screen.getNavController().navigate(R.id.fragment_face_token_start);
        waitFor(() -> showing(VKIDFaceTokenStartFragment.class));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the screen's SDK init, behind the licence, has finished
        waitFor(() -> DataManager.getInstance().getInitSuccess());
        next();
        // the scanner's registration, on camera frames of a face; the captured face is posted as the face token
        Frames.scan(screen, "src/start/faces/face-a.png", () -> showing(VKIDCongratsFragment.class));
        waitFor(() -> showing(VKIDCongratsFragment.class));
        assertTrue(server.users.get(MOBILE).faceRegistered);
        next();
        waitFor(() -> showing(VKIDLinkIdentityFragment.class));
        next();
        waitFor(screen::isFinishing);
        String jwt = (String) result(reply, "jwt");
        assertEquals(server.users.get(MOBILE).udiId, server.verifyJwt(jwt).getString("sub"));
        // the PKI token job the registration scheduled, as the system runs it
        JobInfo job = host.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        VKIDPkiJobService service = Robolectric.buildService(VKIDPkiJobService.class).create().get();
        service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        waitFor(() -> shadowOf(service).getIsJobFinished());
        assertTrue(server.users.get(MOBILE).pkiRegistered);
        assertEquals(server.users.get(MOBILE).pkiSerial, VKIDSession.Companion.getOrCreate().getPkiTokenSerial());
    }
}
