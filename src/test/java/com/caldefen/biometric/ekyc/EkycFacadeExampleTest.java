package com.caldefen.biometric.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bribetra.dot.face.DotFace;
import com.bribetra.dot.face.image.BgrRawImageFactory;
import com.bribetra.dot.face.image.FaceImageFactory;
import com.bribetra.dot.face.similarity.FaceMatcher;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.biometric.ekyc.general.Constants;
import com.caldefen.biometric.ekyc.general.ResultCode;
import com.caldefen.biometric.ekyc.general.runable.RequestType;
import com.caldefen.biometric.ekyc.general.utils.Utils;
import com.caldefen.biometric.ekyc.network.model.EKYCRequestParams;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger;
import com.caldefen.cloud.vkeyapp.start.DartSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.ekyc.EkycServer;

/** The eKYC facade's other calls, each with good input and with bad (the app reaches none of them). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EkycFacadeExampleTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private EkycServer server;
    private VBiometricBase sdk;

    @Before
    public void start() throws Exception {
        server = EkycServer.start();
        sdk = VBiometricEKYCSDKFactory.getInstance(context);
    }

    @After
    public void stop() {
        server.stop();
    }

    private int setup(boolean vGuard) {
        return EkycRulesTest.setup(context, sdk, server.url(), vGuard);
    }

    private void faceEngine() {
        sdk.initializeDotFace();
        for (int i = 0; i < 100 && !DotFace.getInstance().isInitialized(); i++) {
            DartSide.idle(20);
        }
    }

    private static byte[] template(String file) throws Exception {
        byte[] png = FaceIdJobsTest.bytes(file);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        return FaceMatcher.template(FaceImageFactory.create(BgrRawImageFactory.create(bitmap), 0.05, 0.5)).getBytes();
    }

    private static EKYCRequestParams params(String cif, byte[] data) {
        EKYCRequestParams params = new EKYCRequestParams();
        params.setCif(cif);
        params.setTransactionId("tx-" + cif);
        params.setImgData(data);
        return params;
    }

    @Test
    public void faceEngineRefusesToStartWithoutALicenceSoNothingMatchesOnTheDevice() throws Exception {
        faceEngine();
        assertFalse(DotFace.getInstance().isInitialized());
        byte[] a = FaceIdJobsTest.bytes(FaceIdJobsTest.FACE_A);
        assertEquals(0f, sdk.faceMatching(a, a), 0f);
    }

    @Test
    public void transactionAndEnrolmentFollowAFaceMatching() throws Exception {
        assertEquals(ResultCode.BIOMETRIC_SETUP_SUCCESS, setup(false));
        assertEquals(ResultCode.EKYC_SEND_TXN_DATA_FAILED, sdk.requestTransactionData("tx-1", 101.5f, 3.1f));
        List<String> done = new ArrayList<>();
        sdk.resumeOnline(new OnlineModeListener() {
            @Override
            public void onSuccess(String facialImage, String templateData, RequestType requestType) {
                done.add(requestType.name());
            }

            @Override
            public void onError(String result, String errorMessage) {
                done.add("error " + result);
            }

            @Override
            public void onProcessItem(String item, String processStatus) {
            }
        });
        byte[] a = FaceIdJobsTest.bytes(FaceIdJobsTest.FACE_A);
        sdk.registrationWithRawImage("3001", a);
        sdk.requestMatchingWithImage(params("3001", a));
        assertEquals(ResultCode.EKYC_SEND_TXN_DATA_SUCCESS, sdk.requestTransactionData("tx-3001", 101.5f, 3.1f));
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        assertEquals(ResultCode.EKYC_SEND_ENROLLMENT_DATA_SUCCESS,
                sdk.requestEnrolmentData("tx-3001", 101.5f, 3.1f, "Ann", "Lee", "60123456789", Arrays.asList(card, card)));
        assertEquals(ResultCode.EKYC_SEND_ENROLLMENT_DATA_FAILED,
                sdk.requestEnrolmentData("tx-3001", 101.5f, 3.1f, "Ann", "Lee", "60123456789", Collections.emptyList()));
        assertEquals(Arrays.asList("FACE_RAW_REG_REQ", "FACE_RAW_MATCH_REQ", "FACE_TRANSACTION", "FACE_ENROLLMENT"), done);
        assertEquals("3001", server.uploads.get(1).get("cif").getAsString());
    }

    @Test
    public void localUsersAreTheCifsRegisteredHere() throws Exception {
        assertEquals(ResultCode.BIOMETRIC_SETUP_SUCCESS, setup(false));
        sdk.registrationWithRawImage("4001", FaceIdJobsTest.bytes(FaceIdJobsTest.FACE_A));
        assertTrue(Arrays.asList(sdk.listFacialUsers()).contains("4001"));
        assertTrue(sdk.isUserExists(4001));
        assertFalse(sdk.isUserExists(4002));
        String cif = sdk.generateCIF();
        assertFalse(Arrays.asList(sdk.listFacialUsers()).contains(cif));
        assertEquals(64, sdk.getHardwareID().length());
    }

    @Test
    public void documentsAndPassportsCheckTheirInput() throws Exception {
        assertEquals(ResultCode.BIOMETRIC_SETUP_SUCCESS, setup(false));
        byte[] page = FaceIdJobsTest.bytes(FaceIdJobsTest.FACE_B);
        assertEquals("200", sdk.requestOcrDataWithRawImage("key", page, "SCAN_TYPE_PASS_PORT", "secret").getCode());
        assertNull(sdk.requestOcrDataWithRawImage("key", page, "NO_SUCH_TYPE", "secret"));
        assertEquals(ResultCode.EKYC_EPASSPORT_VALIDATION_INVALID_INPUT, sdk.validateEPassport("A1234567", "991399"));
        assertEquals(ResultCode.EKYC_EPASSPORT_VALIDATION_FAILED, sdk.validateEPassport("A1234567", "301231"));
    }

    @Test
    public void logsSyncToTheLoggerServer() {
        TroubleshootLogger.getInstance(context).log("Test", "Misc", "hello logger", false);
        sdk.setLoggerBaseUrl(server.url());
        sdk.forceSynceLog();
        for (int i = 0; i < 100 && server.logs.length() == 0; i++) {
            DartSide.idle(20);
        }
        assertTrue(server.logs.toString().contains("hello logger"));
    }

    @Test
    public void vGuardSetupReportsItsFailureToTheAppsHandler() {
        List<Exception> errors = new ArrayList<>();
        sdk.setConfiguration(new VGuardFactory.Builder().setVGExceptionHandler(errors::add));
        assertEquals(ResultCode.BIOMETRIC_SETUP_FAILED, setup(true));
        assertEquals(1, errors.size());
    }
}
