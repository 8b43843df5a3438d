package vkid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.example.vkey_voscloud_flutter.DevelopMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import servers.vkid.VkidIdentityServer;

/** What the VKID tests share: the identity server stand-in, and DevelopMainActivity online with its URLs set. */
public abstract class VkidHostTest {
    static final String CHANNEL = "vkeycloud_pelladex_wrapper";
    VkidIdentityServer server;
    DevelopMainActivity host;
    DartSide dart;

    @Before
    public void hostStarted() throws Exception {
        server = new VkidIdentityServer().start();
        host = Robolectric.buildActivity(DevelopMainActivity.class).setup().get();
        dart = new DartSide(host.getFlutterEngine());
        connected(host);
        Map<String, Object> urls = new HashMap<>();
        urls.put("udiAsUrl", server.udiAsUrl());
        urls.put("tlaUrl", server.baseUrl() + "/tla");
        urls.put("vTapUrl", server.baseUrl() + "/vtap");
        urls.put("tIUrl", server.baseUrl() + "/ti");
        assertEquals("success true", DartSide.await(dart.call(CHANNEL, "setUrlConfig", urls), 5000).toString());
        vkid.session.PreferenceManager.Companion.getOrCreate(host).clearCurrentUser();
    }

    @After
    public void hostStopped() {
        server.stop();
        if (com.caldefen.android.vguard.VGuardFactory.getInstance() != null) {
            com.caldefen.android.vguard.VGuardFactory.getInstance().destroy();
        }
        vkey.android.vos.VosWrapper.getInstance(host).stop();
    }

    DartSide.Reply authorize(String serviceDescription, String sessionId) {
        Map<String, Object> request = new HashMap<>();
        request.put("serviceDescription", serviceDescription);
        request.put("sessionId", sessionId);
        return dart.call(CHANNEL, "authorize", request);
    }

    /** The screen the host starts next (null if it starts none within 10 s). */
    Intent startedScreen() {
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
        // the engine sent VOS_READY before its status went up: deliver it, so VGuard is taken up before the test goes on
        DartSide.idle(0);
    }
}
