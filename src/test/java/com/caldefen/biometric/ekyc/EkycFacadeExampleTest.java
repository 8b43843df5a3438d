package com.caldefen.biometric.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.util.Base64;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bribetra.dot.face.DotFace;
import com.bribetra.dot.face.image.BgrRawImageFactory;
import com.bribetra.dot.face.image.FaceImageFactory;
import com.bribetra.dot.face.similarity.FaceMatcher;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.biometric.ekyc.general.Constants;
import com.caldefen.biometric.ekyc.general.ResultCode;
import com.caldefen.biometric.ekyc.general.runable.RequestType;
import com.caldefen.biometric.ekyc.http.dto.v3.DotDocumentPage;
import com.caldefen.biometric.ekyc.http.dto.v3.NFCkey;
import com.caldefen.biometric.ekyc.http.dto.v3.OcrDataResponse;
import com.caldefen.biometric.ekyc.network.model.DotDetailModel;
import com.caldefen.biometric.ekyc.general.utils.Utils;
import com.caldefen.biometric.ekyc.network.model.EKYCRequestParams;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger;
import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import servers.ekyc.EkycServer;
import shadows.nfc.PassportChip;

/** The eKYC facade's other calls, each with good input and with bad (the app reaches none of them); e-passports are stand-in chips. */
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
        for (int i = 0; i < 500 && !DotFace.getInstance().isInitialized(); i++) {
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
    public void documentPagesGoToOcrAndPassportsCheckTheirInput() throws Exception {
        assertEquals(ResultCode.BIOMETRIC_SETUP_SUCCESS, setup(false));
        byte[] page = FaceIdJobsTest.bytes(FaceIdJobsTest.FACE_B);
        OcrDataResponse ocr = sdk.requestOcrDataWithRawImage("key", page, "SCAN_TYPE_PASS_PORT", "secret");
        DotDocumentPage read = new Gson().fromJson(ocr.getDetail(), DotDetailModel.class).getOcrResult().getpages().get(0);
        assertEquals("passport", read.name);
        byte[] normalized = Base64.decode(read.normalizedImage, Base64.DEFAULT);
        assertEquals(640, BitmapFactory.decodeByteArray(normalized, 0, normalized.length).getWidth());
        assertNull(sdk.requestOcrDataWithRawImage("key", page, "SCAN_TYPE_SOCIAL_SECURITY", "secret"));
        assertNull(sdk.requestOcrDataWithRawImage("key", page, "NO_SUCH_TYPE", "secret"));
        assertEquals(ResultCode.EKYC_EPASSPORT_VALIDATION_INVALID_INPUT, sdk.validateEPassport("A1234567", "991399"));
    }

    @Test
    public void logsSyncToTheLoggerServer() {
        TroubleshootLogger.getInstance(context).log("Test", "Misc", "hello logger", false);
        sdk.setLoggerBaseUrl(server.url());
        sdk.forceSynceLog();
        for (int i = 0; i < 500 && server.logs.length() == 0; i++) {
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

    /** Lays the passport on the phone, with the birth date its page shows. */
    private void present(PassportChip chip, String documentNumber, String dateOfBirth, String dateOfExpiry) {
        NFCkey key = new NFCkey();
        key.setTravelDocumentNumber(documentNumber);
        key.setDateOfBirth(dateOfBirth);
        key.setDateOfExpiry(dateOfExpiry);
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(Constants.READ_NFC_PASSPORT_ACTION)
                .putExtra(NfcAdapter.EXTRA_TAG, chip.tag()).putExtra(Constants.READ_NFC_RESULT_DATA, key));
    }

    /** The call, made off the main thread as it blocks. */
    private int validate(String documentNumber, String dateOfExpiry) throws Exception {
        FutureTask<Integer> call = new FutureTask<>(() -> sdk.validateEPassport(documentNumber, dateOfExpiry));
        new Thread(call).start();
        while (!call.isDone()) {
            DartSide.idle(20);
        }
        return call.get();
    }

    static byte[] jpeg(String file) throws Exception {
        BufferedImage png = ImageIO.read(new File(file));
        BufferedImage rgb = new BufferedImage(png.getWidth(), png.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(png, 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void thePassportsChipIsReadAuthenticatedAndValidated() throws Exception {
        assertEquals(ResultCode.BIOMETRIC_SETUP_SUCCESS, setup(false));
        present(PassportChip.issue("L898902C3", "740812", "341231", "ERIKSSON", "ANNA MARIA", jpeg(FaceIdJobsTest.FACE_A)),
                "L898902C3", "740812", "341231");
        assertEquals(ResultCode.EKYC_EPASSPORT_VALIDATION_SUCCESS, validate("L898902C3", "341231"));
        assertEquals(1, server.passports.size());
        String read = server.passports.values().iterator().next().toString();
        assertTrue(read, read.contains("\"documentNumber\":\"L898902C3\"") && read.contains("\"primaryIdentifier\":\"ERIKSSON\"")
                && read.contains("\"passiveAuthenticationStatus\":\"SUCCESS\"") && read.contains("\"activeAuthenticationStatus\":\"SUCCESS\""));
    }

    @Test
    public void aWrongMrzKeyOpensNoChipAndAnExpiredPassportIsRefused() throws Exception {
        assertEquals(ResultCode.BIOMETRIC_SETUP_SUCCESS, setup(false));
        PassportChip chip = PassportChip.issue("L898902C3", "740812", "341231", "ERIKSSON", "ANNA MARIA", jpeg(FaceIdJobsTest.FACE_A));
        present(chip, "L898902C3", "740813", "341231");
        assertEquals(ResultCode.EKYC_EPASSPORT_VALIDATION_FAILED, validate("L898902C3", "341231"));
        present(chip, "L898902C3", "740812", "341231");
        assertEquals(ResultCode.EKYC_EPASSPORT_VALIDATION_INVALID_INPUT, validate("L898902C3", "341299"));
        present(PassportChip.issue("X1234567", "740812", "200101", "ERIKSSON", "ANNA", jpeg(FaceIdJobsTest.FACE_A)), "X1234567", "740812", "200101");
        assertEquals(ResultCode.EKYC_EPASSPORT_VALIDATION_FAILED, validate("X1234567", "200101"));
        assertTrue(server.passports.isEmpty());
    }
}
