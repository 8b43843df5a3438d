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
        Map<String, Object> urls = new HashMap<>();
        urls.put("udiAsUrl", server.udiAsUrl());
        urls.put("tlaUrl", server.baseUrl() + "/tla");
        urls.put("vTapUrl", server.baseUrl() + "/vtap");
        urls.put("tIUrl", server.baseUrl() + "/ti");
        assertEquals("success true", DartSide.await(dart.call(CHANNEL, "setUrlConfig", urls), 5000).toString());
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
    private void vguardLibraryLoaded() throws Exception {
        android.content.Context context = host.getApplicationContext();
        com.caldefen.android.vguard.VGuardFactory factory = new com.caldefen.android.vguard.VGuardFactory();
        com.caldefen.android.vguard.VGuardFactory.Builder builder = new com.caldefen.android.vguard.VGuardFactory.Builder();
        new com.caldefen.android.LibraryLoadListener(factory, context, builder, context,
                new com.caldefen.android.SetupListener(factory, context, builder,
                        new com.caldefen.android.SetupCallback(factory, context, builder, context, builder))).success();
        for (int i = 0; i < 100 && !vkey.android.vos.VosWrapper.getInstance(context).isStarted(); i++) {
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
        vguardLibraryLoaded();
        authorize("Sign in to the bank", "s-1");
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            DartSide.idle(100);
            next = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("com.caldefen.pelladex.ui.activity.VKIDMainActivity", next.getComponent().getClassName());
        assertEquals(60202, next.getIntExtra("vkey.android.pelladex.USE_CASE_KEY", 0));
    }

    @Test
    public void emptyServiceDescriptionOrSessionIdIsRefused() throws Exception {
        vguardLibraryLoaded();
        assertEquals(70002L, ((Map<?, ?>) DartSide.await(authorize("", ""), 20000).value).get("error"));
        assertEquals(70001L, ((Map<?, ?>) DartSide.await(authorize("Sign in", ""), 20000).value).get("error"));
    }
}
