package vkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.example.vkey_voscloud_flutter.DevelopMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.vkid.VkidIdentityServer;

@RunWith(RobolectricTestRunner.class)
public class VkidAuthorizeTest {
    private static final String CHANNEL = "vkeycloud_pelladex_wrapper";
    private VkidIdentityServer server;
    private DevelopMainActivity host;
    private DartSide dart;

    @Before
    public void start() throws Exception {
        server = new VkidIdentityServer().start();
        host = Robolectric.buildActivity(DevelopMainActivity.class).setup().get();
        dart = new DartSide(host.getFlutterEngine());
        connected(host);
        assertEquals("success true", urlsConfigured(host, dart, server).toString());
    }

    /** setUrlConfig with the server stand-in's URLs, as the Dart side sends it, on a device with no current user. */
    static DartSide.Reply urlsConfigured(android.app.Activity host, DartSide dart, VkidIdentityServer server) {
        Map<String, Object> urls = new HashMap<>();
        urls.put("udiAsUrl", server.udiAsUrl());
        urls.put("tlaUrl", server.baseUrl() + "/tla");
        urls.put("vTapUrl", server.baseUrl() + "/vtap");
        urls.put("tIUrl", server.baseUrl() + "/ti");
        DartSide.Reply reply = DartSide.await(dart.call(CHANNEL, "setUrlConfig", urls), 5000);
        vkid.session.PreferenceManager.Companion.getOrCreate(host).clearCurrentUser();
        return reply;
    }

    /** A user who finished onboarding: known to the server with a face token, and stored on this device. */
    private VkidIdentityServer.User registeredUser(boolean pki) throws Exception {
        VkidIdentityServer.User user = new VkidIdentityServer.User();
        user.mobile = "+6591234567";
        user.faceRegistered = true;
        user.ftHelperData = "{\"iv\":\"aXY=\",\"cData\":\"Yw==\",\"AAD\":\"YQ==\"}";
        server.users.put(user.mobile, user);
        if (pki) {
            user.pkiSerial = "PKI123456";
            user.pkiKey = java.util.Base64.getEncoder().encodeToString("0123456789abcdef0123456789abcdef".getBytes());
            user.pkiRegistered = true;
            config.AppConfig.Companion.getOrCreate(host).saveTokenInfo("{\"version\":\"1\",\"key\":\"" + user.pkiKey + "\"}",
                    user.pkiSerial, "123456");
        }
        vkid.session.PreferenceManager.Companion.getOrCreate(host).updateUser(new vkid.model.VKIDUserInfo(user.mobile, 0,
                user.udiId, true, user.ftHelperData, pki, pki ? user.pkiSerial : null));
        return user;
    }

    private Intent startedScreen() {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            DartSide.idle(100);
            next = shadowOf(host).getNextStartedActivity();
        }
        return next;
    }

    /** The device is online (Robolectric's default network has no internet capability). */
    static void connected(android.content.Context context) {
        android.net.ConnectivityManager manager = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @After
    public void stop() {
        server.stop();
        if (com.caldefen.android.vguard.VGuardFactory.getInstance() != null) {
            com.caldefen.android.vguard.VGuardFactory.getInstance().destroy();
        }
        vkey.android.vos.VosWrapper.getInstance(host).stop();
    }

    private DartSide.Reply authorize(String serviceDescription, String sessionId) {
        Map<String, Object> request = new HashMap<>();
        request.put("serviceDescription", serviceDescription);
        request.put("sessionId", sessionId);
        return dart.call(CHANNEL, "authorize", request);
    }

    /** What the V-Guard native library does once loaded (its name is hidden, so the app cannot load it itself). */
    public static void vguardLibraryLoaded(android.app.Activity host) throws Exception {
        android.content.Context context = host.getApplicationContext();
        com.caldefen.android.vguard.VGuardFactory factory = new com.caldefen.android.vguard.VGuardFactory();
        com.caldefen.android.vguard.VGuardFactory.Builder builder = new com.caldefen.android.vguard.VGuardFactory.Builder();
        new com.caldefen.android.LibraryLoadListener(factory, context, builder, context,
                new com.caldefen.android.SetupListener(factory, context, builder,
                        new com.caldefen.android.SetupCallback(factory, context, builder, context, builder))).success();
        for (int i = 0; i < 100 && !(vkey.android.vos.VosWrapper.getInstance(context).isStarted()
                && com.caldefen.android.LogHandlerHolder.status == 1); i++) {
            DartSide.idle(50);
        }
    }

    @Test
    public void vguardThatCannotStartEndsWithItsErrorCode() {
        Object error = ((Map<?, ?>) DartSide.await(authorize("Sign in", "s-0"), 20000).value).get("error");
        assertNotNull(error);
    }

    @Test
    public void newUserOpensOnboarding() throws Exception {
        vguardLibraryLoaded(host);
        authorize("Sign in to the bank", "s-1");
        Intent next = startedScreen();
        assertNotNull(next);
        assertEquals("com.caldefen.pelladex.ui.activity.VKIDMainActivity", next.getComponent().getClassName());
        assertEquals(60202, next.getIntExtra("vkey.android.pelladex.USE_CASE_KEY", 0));
    }

    @Test
    public void registeredUserOpensFaceAuthentication() throws Exception {
        vguardLibraryLoaded(host);
        registeredUser(false);
        authorize("Sign in to the bank", "s-2");
        Intent next = startedScreen();
        assertEquals(60203, next.getIntExtra("vkey.android.pelladex.USE_CASE_KEY", 0));
        assertNotNull(next.getSerializableExtra("vkey.android.pelladex.USE_CASE_DATA"));
    }

    @Test
    public void pkiUserGetsTheJwtWithoutAScreen() throws Exception {
        vguardLibraryLoaded(host);
        VkidIdentityServer.User user = registeredUser(true);
        Map<?, ?> reply = (Map<?, ?>) DartSide.await(authorize("Sign in to the bank", "s-3"), 20000).value;
        assertEquals(user.udiId, server.verifyJwt((String) reply.get("jwt")).getString("sub"));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void emptyServiceDescriptionOrSessionIdIsRefused() throws Exception {
        vguardLibraryLoaded(host);
        assertEquals(70002L, ((Map<?, ?>) DartSide.await(authorize("", ""), 20000).value).get("error"));
        assertEquals(70001L, ((Map<?, ?>) DartSide.await(authorize("Sign in", ""), 20000).value).get("error"));
    }
}
