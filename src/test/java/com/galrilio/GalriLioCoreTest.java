package com.galrilio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.galrilio.configurations.Result;
import com.galrilio.configurations.ResultCode;
import com.galrilio.configurations.SystemConfig;
import com.galrilio.configurations.ZBException;
import com.galrilio.external.IODistinguishedName;
import com.galrilio.internal.data.model.APIRespond;
import com.galrilio.internal.data.model.LogCase;
import com.galrilio.internal.data.model.LogData;
import com.galrilio.internal.data.repository.api.ApiClients;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Constant;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.ZFUtil;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.map.EncryptionUtil;
import com.galrilio.map.ZeroMap;
import com.galrilio.map.ZeroVault;
import com.galrilio.troubleshooting.ZFResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalriLioCoreTest {
    private final ZeroCore core = GalriLioModule.provideZeroCore();

    /** A map as registration finishes it: 16 hash bytes padded to 32, authorised for the session. */
    private ZeroMap registeredMap() {
        ZeroMap map = new ZeroMap(core);
        byte[] hash = Arrays.copyOf(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, 32);
        ZFUtil.Companion.processRegisterMap(map, hash, "00".repeat(800));
        return map;
    }

    /**
     * Puts the SDK into the state a valid ROC licence that init downloaded leaves (stored hex in the SDK's preferences,
     * not yet expired), or with false takes it out again. The device gets the ANDROID_ID a phone has.
     */
    public static void licensed(Context context, boolean licensed) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c31d0e7b846");
        Context sdk = ReflectionHelpers.getField(GalriLioFactory.INSTANCE.provideSDK(context), "context");
        SharedPreferences.Editor preferences = sdk.getSharedPreferences("com.galrilio.sdk_prefembedded", Context.MODE_PRIVATE).edit();
        String key = "vkeycom.galrilio.sdk_roc_license_embedded_new_floating";
        String licence = "ROC licence, valid until " + java.time.LocalDate.now().plusYears(1);
        (licensed ? preferences.putString(key, Utils.encodeToHex(licence.getBytes(StandardCharsets.UTF_8))) : preferences.remove(key)).commit();
    }

    /** SDK init as the app makes it, and its answer. */
    public static Result init(Context context) {
        AtomicReference<Result> reply = new AtomicReference<>();
        GalriLioFactory.INSTANCE.provideSDK(context).init(new SystemConfig(true, false, 500), (map, result) -> reply.set(result));
        long end = System.currentTimeMillis() + 20000;
        while (reply.get() == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return reply.get();
    }

    @Test
    public void initIsRefusedWithoutALicence() {
        assertEquals(ResultCode.ZBSDKInitLicenseEmpty.getValue(), init(RuntimeEnvironment.getApplication()).getCode());
    }

    @Test
    public void initAnswersSuccessBehindTheLicence() {
        licensed(RuntimeEnvironment.getApplication(), true);
        try {
            assertEquals(ResultCode.ZBOK.getValue(), init(RuntimeEnvironment.getApplication()).getCode());
        } finally {
            licensed(RuntimeEnvironment.getApplication(), false);
            init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void eccSignatureVerifiesUnderTheMapKeyAndCsrIsIssued() throws Exception {
        ZeroVault vault = new ZeroVault();
        vault.open(registeredMap());
        ECCrypto crypto = new ECCrypto(vault, "secp256k1");
        byte[] data = "transfer 100".getBytes(StandardCharsets.UTF_8);
        byte[] signature = crypto.signData(data);
        byte[] key = Arrays.copyOf(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, 32);
        String pem = core.public_key_pem(key, key.length, "secp256k1");
        assertEquals(0, core.ecc_verify(pem, signature, signature.length, data, data.length));
        byte[] other = "transfer 900".getBytes(StandardCharsets.UTF_8);
        assertFalse(core.ecc_verify(pem, signature, signature.length, other, other.length) == 0);
        String csr = crypto.generateCSR(new IODistinguishedName("SG", "user-1", "Org", "Unit", "City", "State", "a@b.c"));
        Object request = new org.bouncycastle.openssl.PEMParser(new java.io.StringReader(csr)).readObject();
        String subject = ((org.bouncycastle.pkcs.PKCS10CertificationRequest) request).getSubject().toString();
        assertTrue(subject, subject.contains("CN=user-1") && subject.contains("C=SG") && subject.contains("OU=Unit"));
    }

    @Test
    public void expiredSessionOrClosedVaultRefusesToSign() throws Exception {
        ZeroVault vault = new ZeroVault();
        vault.open(registeredMap());
        assertTrue(vault.isAuthenticated());
        vault.setSessionExpired(System.currentTimeMillis() - 1000);
        assertFalse(vault.isAuthenticated());
        try {
            new ECCrypto(vault, "secp256k1").signData(new byte[]{1});
            fail();
        } catch (Exception e) {
            assertEquals(ResultCode.ZBNotAuthenticated.getValue(), ((ZBException) e).getCode());
        }
        try {
            new ECCrypto(null, "secp256k1").signData(new byte[]{1});
            fail();
        } catch (Exception e) {
            assertEquals(ResultCode.ZBNoZeroVaultInsert.getValue(), ((ZBException) e).getCode());
        }
    }

    @Test
    public void blockCryptoRoundTripsAcrossBlocksAndNeedsAFullKey() {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);
        byte[] data = "x".repeat(1300).getBytes(StandardCharsets.UTF_8);
        byte[] sealed = EncryptionUtil.aesEncrypt(data, key, core);
        assertFalse(Arrays.equals(data, Arrays.copyOf(sealed, data.length)));
        assertArrayEquals(data, EncryptionUtil.aesDecrypt(key, sealed, core));
        assertEquals(0, EncryptionUtil.aesEncrypt(data, new byte[16], core).length);
    }

    @Test
    public void mapWritesAndReadsBackOnlyFullSizeMaps() {
        ZeroMap map = registeredMap();
        String written = map.write();
        assertNotNull(written);
        ZeroMap read = new ZeroMap(core);
        assertEquals(800, read.read(written).length);
        assertArrayEquals(map.getData(), read.getData());
        ZeroMap other = new ZeroMap(core);
        other.read("abcd");
        assertEquals(null, other.getData());
    }

    @Test
    public void hostCameraRegistrationWhoseFramesAllFailReportsTheFailureAtItsLastFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        init(context);
        GalriLio sdk = GalriLioFactory.INSTANCE.provideSDK(context);
        // without the licence every frame fails; with this timeout the first frame is the last
        int timeout = DataManager.getInstance().getZFconfig().getRegistration().getTimeout();
        DataManager.getInstance().getZFconfig().getRegistration().setTimeout((int) Constant.REG_GAP);
        try {
            AtomicReference<Result> reply = new AtomicReference<>();
            sdk.registerFace(null, (map, result) -> reply.set(result));
            ((GalriLioImpl) sdk).getZFFrameProcessor().analyze(Frames.file("src/start/faces/face-a.png"));
            assertEquals(ResultCode.ZBRegisterInvalidFaceImage.getValue(), reply.get().getCode());
        } finally {
            DataManager.getInstance().getZFconfig().getRegistration().setTimeout(timeout);
        }
    }

    @Test
    public void apiClientReadsTheBodyOfAServerThatCompressesWhenAllowed() throws Exception {
        byte[] json = "{\"token\":\"t-1\"}".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json;
            String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (accepted != null && accepted.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(json);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/auth/get_access_token";
            APIRespond respond = new ApiClients().requestHttpUrlConnection(url, null, "{}", 20000, "POST");
            assertEquals(new String(json, StandardCharsets.UTF_8), respond.getResult());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void frameLogRoundsItsScoresUnderAnyLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            LogData log = new LogData(1, LogCase.CHECK_LIVENESS_FRAMES);
            log.setLProbability(0.8765);
            assertTrue(log.toString(), log.toString().contains("LProbability:0.88"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void resultJsonLeavesTheResultsOwnSectionsInPlace() {
        ZFResult result = new ZFResult();
        result.getEventDetail().setEventSubtype("VerificationError");
        assertTrue(result.toJSonString().contains("\"registration\":null"));
        assertNotNull(result.getEventDetail().getMetaData().getRegistration());
    }
}
