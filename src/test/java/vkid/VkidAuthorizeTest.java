package vkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldefen.cloud.vkeyapp.start.DartSide;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.vkid.VkidIdentityServer;

@RunWith(RobolectricTestRunner.class)
public class VkidAuthorizeTest extends VkidHostTest {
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
