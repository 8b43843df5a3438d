package app.ellavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.example.vkey_voscloud_flutter.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import servers.vguard.ThreatIntelligenceServer;
import servers.vtap.VTapServer;
import vkid.VkidHostTest;

@RunWith(RobolectricTestRunner.class)
public class VTapPluginTest {
    static final String CHANNEL = "vkey_voscloud_flutter_wrapper";
    MainActivity host;
    DartSide dart;
    VTapServer server;

    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(VTapPlugin.class, "vTap", null);
        ReflectionHelpers.setStaticField(com.caldefen.android.vtap.VTapConfigurationManager.class, "configurationManager", null);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host.getFlutterEngine());
        server = new VTapServer();
        String url = server.start();
        dart.call(CHANNEL, "setHostName", args("provServer", url, "vtapServer", url));
        dart.call(CHANNEL, "setPKIHostName", args("pkiServer", url));
    }

    @After
    public void stop() {
        server.stop();
    }

    Object call(String method, Object arguments) {
        DartSide.Reply reply = DartSide.await(dart.call(CHANNEL, method, arguments), 20000);
        assertEquals(method + ": " + reply, "success", reply.kind);
        return reply.value;
    }

    static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    String provision(String type) {
        String[] token = server.issueToken(type);
        assertEquals(40608, call("getLoadAckTokenFirmware", args("ts", token[0], "apin", token[1])));
        return token[0];
    }

    @Test
    public void otpTokenIsProvisionedAndItsPinGuardsCodesTheServerAccepts() {
        String ts = provision("OTP");
        assertTrue(server.tokens.get(ts).provisioned);
        assertEquals(true, call("isTokenRegistered", args("ts", ts)));
        assertEquals(2, call("getTokenType", args("tokenSerial", ts)));
        assertEquals(40800, call("createTokenPIN", args("pin", "123456", "token", ts)));
        assertEquals(40803, call("checkTokenPIN", args("pin", "000000", "token", ts, "rememberPIN", false)));
        assertNull(call("generateTOTP", null));
        assertEquals(40802, call("checkTokenPIN", args("pin", "123456", "token", ts, "rememberPIN", true)));
        assertEquals(true, call("getRememberPINInfo", args("ts", ts)));
        assertTrue(server.verifyOtp(ts, "totp", (String) call("generateTOTP", null), null, null));
        assertTrue(server.verifyOtp(ts, "cr", (String) call("generateCR", args("crInfo", "4711")), "4711", null));
        assertTrue(server.verifyOtp(ts, "txs", (String) call("generateTxS", args("account", "ACC1", "amount", "10.00")),
                "ACC1", "10.00"));
        assertEquals(40804, call("changeTokenPIN", args("oldPIN", "123456", "newPIN", "654321", "tokenSerial", ts)));
        assertEquals(40803, call("checkTokenPINOneTimePassword", args("pin", "123456", "token", ts)));
        assertEquals(40802, call("checkTokenPINOneTimePassword", args("pin", "654321", "token", ts)));
    }

    @Test
    public void provisioningRefusesAWrongActivationPinAndAnUnknownToken() {
        String[] token = server.issueToken("OTP");
        assertEquals(40610, call("getLoadAckTokenFirmware", args("ts", token[0], "apin", "WRONGPIN00000000")));
        assertEquals(false, call("isTokenRegistered", args("ts", token[0])));
        assertFalse(server.tokens.get(token[0]).provisioned);
        assertEquals(40605, call("getLoadAckTokenFirmware", args("ts", "A2234679AC", "apin", token[1])));
        assertEquals(40608, call("getLoadAckTokenFirmware", args("ts", token[0], "apin", token[1])));
        assertEquals(true, call("removeTokenFirmware", args("token", token[0])));
        assertEquals(false, call("isProvisioningDone", null));
    }

    @Test
    public void pkiFunctionsRegisterAuthenticateAndReadMessages() {
        String ts = provision("PKI");
        assertEquals(41014, call("pushNotificationRegister", args("userId", "alice", "deviceId", "d1", "pushToken", "p1")));
        assertEquals("alice", call("getRegisteredUserId", null));
        assertEquals(41100, call("pkiRegistrationAuthTask", args("pin", "2468")));
        assertEquals(true, call("isPKIFunctionRegisteredAuth", null));
        assertTrue(((String) call("getASPCert", null)).startsWith("-----BEGIN CERTIFICATE-----"));
        assertEquals(false, call("pkiFunctionCheckPin", args("pin", "1111", "isRemember", false)));
        assertEquals(true, call("pkiFunctionCheckPin", args("pin", "2468", "isRemember", false)));
        String auth = server.requestAuth(ts, "login 42");
        assertEquals(41102, call("pkiFunctionAuthenticate", args("messageId", auth, "dataToBeSigned", "login 42", "isReject", false)));
        assertEquals("APPROVED", server.messages.get(auth).get("answer"));
        assertEquals(41100, call("pkiRegistrationVMsgTask", null));
        String message = server.postMessage(ts, "Your card was used", "SMP_MSG");
        assertEquals("Your card was used", call("vMessageDownload", args("messageId", message, "messageType", "SMP_MSG", "msgFlag", "0")));
        assertEquals("true", server.messages.get(message).get("read"));
        assertEquals("41111", call("vMessageDownload", args("messageId", "nothing", "messageType", "SMP_MSG", "msgFlag", "0")));
    }

    @Test
    public void aPkiServerThatNeverAnswersEndsTheRequestAtItsTimeout() throws Exception {
        provision("PKI");
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            dart.call(CHANNEL, "setPKIHostName", args("pkiServer", "http://127.0.0.1:" + silent.getLocalPort()));
            DartSide.Reply reply = DartSide.await(dart.call(CHANNEL, "pushNotificationRegister",
                    args("userId", "alice", "deviceId", "d1", "pushToken", "p1")), 60000);
            assertEquals("success", reply.kind);
            assertNotEquals(41014, reply.value);
        }
    }

    @Test
    public void localPrefsRoundTrip() {
        call("setUUID", args("uuid", "u-1"));
        assertEquals("u-1", call("getUUID", null));
        call("setLocalPin", args("pin", "1357"));
        assertEquals("1357", call("getLocalPin", null));
        call("removeLocalPin", null);
        assertNull(call("getLocalPin", null));
        call("setFaceIdTemplate", args("faceTemplateId", "QUJD"));
        assertEquals("QUJD", call("getFaceIdTemplate", null));
        call("setDataLocal", args("key", "k", "value", "v"));
        assertEquals("v", call("getDataLocal", args("key", "k")));
    }

    @Test
    public void genericOtpNeedsItsTaLoadedAndInitialised() {
        assertEquals(true, call("loadTA", args("taId", 0)));
        assertEquals(false, call("addAccount", args("label", "bob", "issuser", "Bank", "secrect", "JBSWY3DPEHPK3PXP",
                "alg", 0, "period", 30, "digits", 6)));
        assertEquals(true, call("initializeGenericOTP", null));
        assertEquals(true, call("addAccount", args("label", "bob", "issuser", "Bank", "secrect", "JBSWY3DPEHPK3PXP",
                "alg", 0, "period", 30, "digits", 6)));
        assertTrue(((String) call("generateGenericOTP", args("label", "bob", "issuser", "Bank"))).matches("\\d{6}"));
        assertNull(call("generateGenericOTP", args("label", "eve", "issuser", "Bank")));
    }

    @Test
    public void setupAnswersItsStatusAndAGreylistedDeviceIsReportedOnProvisioning() throws Exception {
        // VGuard cannot start here (its library names are hidden strings), so the setup answers its error status
        assertEquals(40202, call("setupVtap", null));
        assertEquals(false, call("sendTroubleShootingLogs", null));
        server.deviceLists.getJSONArray("greylist").put(android.os.Build.MODEL);
        assertEquals(40302, call("checkDeviceCompatibility", null));
        provision("OTP");
        assertTrue(server.deviceReports.get(0).startsWith("greylist:2:"));
    }

    @Test
    public void aSetupCalledAgainIsAnsweredWhenVosBecomesReady() throws Exception {
        assertEquals(40202, call("setupVtap", null));
        DartSide.Reply again = dart.call(CHANNEL, "setupVtap", null);
        VkidHostTest.vguardLibraryLoaded(host);
        assertEquals(40200, DartSide.await(again, 5000).value);
        com.caldefen.android.vguard.VGuardFactory.getInstance().destroy();
    }

    @Test
    public void callApiReachesTheServerAndLogsAreSent() {
        @SuppressWarnings("unchecked")
        Map<String, Object> reply = (Map<String, Object>) call("callAPI", args("data",
                new HashMap<>(args("url", server.url(), "path", "/devices?platform=android"))));
        assertEquals(200, reply.get("statusCode"));
        assertNotNull(reply.get("body"));
        assertEquals(true, call("forceSyncLogs", null));
    }

    @Test
    public void deviceInfoGoesToTheThreatIntelligenceServer() throws Exception {
        ThreatIntelligenceServer ti = new ThreatIntelligenceServer();
        call("setThreatIntelligenceServerURL", args("url", ti.start()));
        call("setupVtap", null);
        VkidHostTest.vguardLibraryLoaded(host);
        assertEquals(true, call("sendDeviceInfoVGuard", null));
        assertEquals(1, ti.held.size());
        assertTrue(ti.held.values().iterator().next().get(0).contains("\"deviceModel\":\"" + android.os.Build.MODEL + "\""));
        ti.stop();
        assertEquals(false, call("sendDeviceInfoVGuard", null));
        com.caldefen.android.vguard.VGuardFactory.getInstance().destroy();
    }
}
