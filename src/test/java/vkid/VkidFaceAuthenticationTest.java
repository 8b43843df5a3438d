package vkid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.caldefen.pelladex.R;
import com.caldefen.pelladex.ui.activity.VKIDMainActivity;
import com.caldefen.pelladex.ui.fragment.VKIDFailureFragment;
import com.caldefen.pelladex.ui.fragment.VKIDFtAuthenticateFragment;
import app.pelladex.viewmodel.VKIDAuthenticationViewModelParams;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servers.vkid.VkidIdentityServer;

/** A registered user's face authentication screen (60203) and the failure screen, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class VkidFaceAuthenticationTest extends VkidHostTest {
    private VkidIdentityServer.User user;
    private Intent started;

    @Before
    public void start() throws Exception {
        vguardLibraryLoaded(host);
        // a user who finished onboarding: the face map they registered is kept encrypted on this device
        user = new VkidIdentityServer.User();
        user.mobile = "+6591234567";
        user.faceRegistered = true;
        AtomicReference<String> helperData = new AtomicReference<>();
        vkid.security.CryptoManager.Factory.getInstance(host).encryptData(new byte[800], (data, error) -> {
            helperData.set(data);
            return kotlin.Unit.INSTANCE;
        });
        user.ftHelperData = helperData.get();
        server.users.put(user.mobile, user);
        vkid.session.PreferenceManager.Companion.getOrCreate(host).clearCurrentUser();
        vkid.session.PreferenceManager.Companion.getOrCreate(host).updateUser(new vkid.model.VKIDUserInfo(user.mobile, 0,
                user.udiId, true, user.ftHelperData, false, null));
    }

    /** authorize from the Dart side; the authentication screen the host starts is opened. */
    private ActivityController<VKIDMainActivity> authenticationScreen(DartSide.Reply[] reply) {
        reply[0] = authorize("Sign in to the bank", "s-7");
        started = startedScreen();
        assertEquals(60203, started.getIntExtra("vkey.android.pelladex.USE_CASE_KEY", 0));
        return Robolectric.buildActivity(VKIDMainActivity.class, started).setup();
    }

    private static Fragment page(VKIDMainActivity screen) {
        NavHostFragment nav = (NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.vkid_nav_host_fragment);
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Closes the failure screen and hands its result to the host, as Android does; returns the Dart side's reply. */
    private Map<?, ?> closeFailureScreen(VKIDMainActivity screen, DartSide.Reply reply) {
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(true, screen.isFinishing());
        assertEquals(60201, shadowOf(screen).getResultCode());
        shadowOf(host).receiveResult(started, 60201, shadowOf(screen).getResultIntent());
        return (Map<?, ?>) DartSide.await(reply, 5000).value;
    }

    @Test
    public void unlicensedFaceScannerEndsOnTheFailureScreenWhoseCloseReturnsItsCode() {
        DartSide.Reply[] reply = new DartSide.Reply[1];
        VKIDMainActivity screen = authenticationScreen(reply).get();
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        com.galrilio.internal.utility.manager.DataManager.getInstance().getZFconfig().getVerification().setTimeout(1000);
        screen.findViewById(R.id.btn_verify_me).performClick();
        // the face scanner's camera frames: the core, without its licence, never verifies, and the scanner times out
        com.galrilio.ZFFrameProcessor camera = ((com.galrilio.GalriLioImpl) com.galrilio.GalriLioFactory.INSTANCE.provideSDK(screen)).getZFFrameProcessor();
        int[] face = com.galrilio.Frames.face(120, 160, 0);
        for (int i = 0; i < 50 && !(page(screen) instanceof VKIDFailureFragment); i++) {
            camera.analyze(com.galrilio.Frames.proxy(face, 120, 160));
            DartSide.idle(200);
        }
        long code = com.galrilio.configurations.ResultCode.ZBFaceVerifyFailed.getValue();
        assertEquals(code, (long) ((VKIDFailureFragment) page(screen)).getArguments().getInt("errorCode"));
        assertEquals(code, closeFailureScreen(screen, reply[0]).get("error"));
    }

    /**
     * Verifies the face as the face scanner does with its licence (which is never made here): the stored map verifies,
     * its vault opens and its key signs; returns what was signed. The page's own use cases do the rest.
     */
    private AtomicReference<byte[]> verifyWithLicensedScanner(VKIDMainActivity screen) {
        AtomicReference<byte[]> signed = new AtomicReference<>();
        vkid.security.TokenManager licensed = new vkid.security.TokenManager() {
            public void verifyFace(com.galrilio.map.ZeroMap map, kotlin.jvm.functions.Function2<? super com.galrilio.map.ZeroMap, ? super vkid.model.BaseError2, kotlin.Unit> response) {
                response.invoke(map, null);
            }

            public void openVault(com.galrilio.map.ZeroMap map, kotlin.jvm.functions.Function2<? super Boolean, ? super vkid.model.BaseError2, kotlin.Unit> response) {
                response.invoke(true, null);
            }

            public void closeVault(kotlin.jvm.functions.Function2<? super Boolean, ? super vkid.model.BaseError2, kotlin.Unit> response) {
                response.invoke(true, null);
            }

            public void signData(byte[] data, kotlin.jvm.functions.Function2<? super byte[], ? super vkid.model.BaseError2, kotlin.Unit> response) {
                signed.set(data);
                response.invoke(("signature of " + data.length + " bytes").getBytes(), null);
            }

            public void initSDK(kotlin.jvm.functions.Function2<? super Boolean, ? super vkid.model.BaseError2, kotlin.Unit> response) {
            }

            public void registerFace(kotlin.jvm.functions.Function2<? super com.galrilio.map.ZeroMap, ? super vkid.model.BaseError2, kotlin.Unit> response) {
            }

            public void generateCSR(kotlin.jvm.functions.Function2<? super String, ? super vkid.model.BaseError2, kotlin.Unit> response) {
            }
        };
        ((VKIDFtAuthenticateFragment) page(screen)).getViewModel().setParams(new VKIDAuthenticationViewModelParams(
                screen.getSharedViewModel(), screen.getViewModel().getAuthConfig(),
                new app.vkid.init.FaceSdkInitUseCase(licensed, screen.getBottomViewModel()),
                new app.vkid.auth.FaceAuthUseCase(licensed, screen.getActionViewModel(), screen.getBottomViewModel()),
                new app.vkid.auth.FtAuthUseCase(screen, screen.getBottomViewModel()),
                new usecase.GetJwtUseCase(screen, screen.getBottomViewModel())));
        screen.findViewById(R.id.btn_verify_me).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing() && !(page(screen) instanceof VKIDFailureFragment); i++) {
            DartSide.idle(100);
        }
        return signed;
    }

    @Test
    public void verifiedFaceSignsTheServersDataAndTheJwtReachesTheDartSide() throws Exception {
        DartSide.Reply[] reply = new DartSide.Reply[1];
        VKIDMainActivity screen = authenticationScreen(reply).get();
        String dataToBeSigned = user.dataToBeSigned;
        assertArrayEquals(java.util.Base64.getDecoder().decode(dataToBeSigned), verifyWithLicensedScanner(screen).get());
        assertEquals(60200, shadowOf(screen).getResultCode());
        shadowOf(host).receiveResult(started, 60200, null);
        String jwt = (String) ((Map<?, ?>) DartSide.await(reply[0], 5000).value).get("jwt");
        assertEquals(user.udiId, server.verifyJwt(jwt).getString("sub"));
    }

    @Test
    public void serverRefusingTheSignedNonceShowsTheFailureScreenWhoseCloseReturnsItsCode() {
        DartSide.Reply[] reply = new DartSide.Reply[1];
        VKIDMainActivity screen = authenticationScreen(reply).get();
        user.nonce = "answered already";
        verifyWithLicensedScanner(screen);
        assertEquals(70000L, closeFailureScreen(screen, reply[0]).get("error"));
    }
}
