package com.caldefen.biometric.ekyc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.app.Application;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bribetra.dot.face.DotFace;
import com.bribetra.dot.face.DotFaceConfiguration;
import com.bribetra.dot.face.autocapture.FaceAutoCaptureConfiguration;
import com.bribetra.dot.face.autocapture.FaceAutoCaptureFragment;
import com.bribetra.dot.face.autocapture.steps.CaptureStepId;
import com.bribetra.dot.face.detection.DetectedFace;
import com.bribetra.dot.face.modules.DotFaceModule;
import com.bribetra.dot.face.modules.DotFaceModuleCategory;
import com.bribetra.dot.face.modules.DotFaceModuleId;
import com.bribetra.dot.face.modules.FaceModules;
import com.bribetra.dot.nfc.MachineReadableZoneInformation;
import com.bribetra.dot.nfc.TravelDocument;
import com.caldefen.android.vguard.ActivityLifecycleHook;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardLifecycleHook;
import com.caldefen.biometric.ekyc.general.Constants;
import com.caldefen.biometric.ekyc.general.ResultCode;
import com.caldefen.biometric.ekyc.general.runable.RequestType;
import com.caldefen.biometric.ekyc.general.utils.EkycUtils;
import com.caldefen.biometric.ekyc.general.utils.ImageUtil;
import com.caldefen.biometric.ekyc.general.utils.Utils;
import com.caldefen.biometric.ekyc.general.runable.MetaIds;
import com.caldefen.biometric.ekyc.http.dto.DocumentStruct;
import com.caldefen.biometric.ekyc.http.dto.DotImage;
import com.caldefen.biometric.ekyc.http.dto.OcrRequestStruct;
import com.caldefen.biometric.ekyc.http.dto.v3.NFCkey;
import com.caldefen.biometric.ekyc.http.dto.v3.NameOfHolder;
import com.caldefen.biometric.ekyc.http.dto.v3.OcrDataResponse;
import com.caldefen.biometric.ekyc.interfaces.FaceAutoCaptureListener;
import com.caldefen.biometric.ekyc.interfaces.OCRScanListener;
import com.caldefen.biometric.ekyc.model.NfcReaderViewModel;
import com.caldefen.biometric.ekyc.network.MetaidsProducer;
import com.caldefen.biometric.ekyc.network.model.OCRRequest;
import com.caldefen.biometric.ekyc.troubleshoot.TroubleshootLogger;
import com.caldefen.biometric.ekyc.network.model.BaseEkycRequest;
import com.caldefen.biometric.ekyc.network.model.BaseEkycResponse;
import com.caldefen.biometric.ekyc.network.model.BiometricMatchingRequest;
import com.caldefen.biometric.ekyc.network.model.BiometricRequest;
import com.caldefen.biometric.ekyc.network.model.DashboardModel;
import com.caldefen.biometric.ekyc.network.model.DashboardRequest;
import com.caldefen.biometric.ekyc.network.model.DetailModel;
import com.caldefen.biometric.ekyc.network.model.DocumentData;
import com.caldefen.biometric.ekyc.network.model.EKYCRequestParams;
import com.caldefen.biometric.ekyc.network.model.EPassportModel;
import com.caldefen.biometric.ekyc.network.model.EPassportRequest;
import com.caldefen.biometric.ekyc.network.model.FaceTemplateRequestModel;
import com.caldefen.biometric.ekyc.network.model.TxnRequest;
import com.caldefen.biometric.ekyc.network.model.TxnsModel;
import com.caldefen.biometric.ekyc.network.model.RawImgModel;
import com.caldefen.biometric.ekyc.network.model.RawImgRequestModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The eKYC SDK: biometric setup against the eKYC server (its public key), the DOT face engine and auto-capture, and
 * the server requests. Each request carries a fresh session key encrypted for the server and its payload (the JSON of
 * a request model) encrypted under that key; the server answers BaseEkycResponse with code "200" on success. The
 * path of a request is its RequestType's name.
 */
public final class VBiometricEKYCSDKImpl implements VBiometricBase {
    private static final String TAG = Constants.VBIOMETRICIMPLBASE;
    private static final String SERVER_OK = "200";
    private static final String PREFS = "ekyc_sdk";
    private static final String KEY_USERS = "users";
    private static VBiometricEKYCSDKImpl instance;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private Context context;
    private String ekycServer;
    private volatile PublicKey serverPublicKey;
    private float facialMatchingThold = Constants.DEFAULT_MATCHING_THOLD;
    private float facialLivenessThold = Utils.convertLivenessThreohldFromPercent(Constants.DEFAULT_LIVENESS_THOLD);
    private int livenessTimeout = Constants.DEFAULT_TIME_OUT;
    private String loggerBaseUrl;
    private VGuardFactory.Builder vGuardBuilder;
    private VGuardLifecycleHook lifecycleHook;
    private OnlineModeListener onlineModeListener;
    private String lastMatchedCif;
    private double lastMatchingScore;
    /** The passport last presented (READ_NFC_PASSPORT_ACTION): its chip and its MRZ key as read from its page. */
    private volatile Tag passportTag;
    private volatile NFCkey passportKey;

    private VBiometricEKYCSDKImpl() {
    }

    public static synchronized VBiometricEKYCSDKImpl create(Context context) {
        if (instance == null) {
            instance = new VBiometricEKYCSDKImpl();
            instance.context = context.getApplicationContext();
            LocalBroadcastManager.getInstance(instance.context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    instance.passportTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    instance.passportKey = (NFCkey) intent.getSerializableExtra(Constants.READ_NFC_RESULT_DATA);
                }
            }, new IntentFilter(Constants.READ_NFC_PASSPORT_ACTION));
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    @Override
    public void setEkycServer(String serverUrl) {
        ekycServer = serverUrl;
    }

    /** Fetches the server's public key off the main thread, then broadcasts the setup status. */
    @Override
    public void setupBiometrics(boolean mIsFrontBackEnabled, boolean mEnableVguard) {
        serverPublicKey = null;
        lastMatchedCif = null;
        new Thread(() -> {
            int status;
            try {
                if (mEnableVguard) {
                    startVGuard();
                }
                BaseEkycResponse response = gson.fromJson(http("GET", "publicKey", null), BaseEkycResponse.class);
                serverPublicKey = KeyFactory.getInstance(Constants.PRKEY_RSA_ALGORITHM)
                        .generatePublic(new X509EncodedKeySpec(Base64.decode(response.getDetail(), Base64.DEFAULT)));
                status = ResultCode.BIOMETRIC_SETUP_SUCCESS;
            } catch (Exception e) {
                Log.e(TAG, "setupBiometrics: " + e);
                status = ResultCode.BIOMETRIC_SETUP_FAILED;
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(Constants.SETUP_BIOMETRIC_ACTION).putExtra(Constants.BIOMETRIC_STATUS, status));
        }).start();
    }

    /** Starts VGuard with the configured builder and waits for V-OS to be ready. */
    private void startVGuard() throws Exception {
        VGuardFactory.Builder builder = vGuardBuilder != null ? vGuardBuilder : new VGuardFactory.Builder();
        CountDownLatch ready = new CountDownLatch(1);
        long[] firmware = {-1};
        Exception[] failure = new Exception[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                firmware[0] = intent.getLongExtra(Constants.VOS_FIRMWARE_RETURN_CODE_KEY, -1);
                ready.countDown();
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(Constants.VOS_READY_ACTION));
        VGExceptionHandler appHandler = builder.getVgExceptionHandler();
        builder.setVGExceptionHandler(e -> {
            failure[0] = e;
            ready.countDown();
            if (appHandler != null) {
                appHandler.handleException(e);
            }
        });
        try {
            new VGuardFactory().getVGuard(context, builder);
            ready.await(30, TimeUnit.SECONDS);
        } finally {
            builder.setVGExceptionHandler(appHandler);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        if (failure[0] != null || firmware[0] < 0) {
            throw new VGException("VGuard did not start: " + (failure[0] != null ? failure[0] : "firmware " + firmware[0]));
        }
        lifecycleHook = new ActivityLifecycleHook(VGuardFactory.getInstance());
    }

    @Override
    public void setConfiguration(VGuardFactory.Builder builder) {
        vGuardBuilder = builder;
    }

    /** The VGuard hooks, while VGuard runs (ON_RESUME_VGUARD_HOOK_EXECUTE_TIME). */
    @Override
    public void onPause() {
        if (VGuardFactory.getInstance() != null) {
            VGuardFactory.getInstance().onPause(lifecycleHook);
        }
    }

    @Override
    public void onResume(Context context) {
        if (VGuardFactory.getInstance() != null) {
            VGuardFactory.getInstance().onResume(lifecycleHook, context);
        }
    }

    @Override
    public void onResume() {
        onResume(context);
    }

    @Override
    public void onDestroy() {
        if (VGuardFactory.getInstance() != null) {
            VGuardFactory.getInstance().destroy();
        }
        lifecycleHook = null;
    }

    @Override
    public void initializeDotFace() {
        DotFaceConfiguration configuration = new DotFaceConfiguration.Builder(context, readLicense(),
                Collections.singletonList(DotFaceModule.of(DotFaceModuleId.DETECTION_BALANCED))).build();
        DotFace.getInstance().initializeAsync(configuration, result -> Log.d(TAG, "initializeDotFace: " + result.getCode()));
    }

    /** The DOT licence shipped at Constants.LICENSE_FILE; none is shipped in this build, which hands the engine no bytes. */
    private byte[] readLicense() {
        try (InputStream in = context.getClassLoader().getResourceAsStream(Constants.LICENSE_FILE)) {
            return in == null ? new byte[0] : readAll(in);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    public void faceAutoCapture(AppCompatActivity activityContext, FaceAutoCaptureListener callback) {
        FaceModules.requireCategory(DotFaceModuleCategory.DETECTION);
        CaptureFragment fragment = new CaptureFragment();
        fragment.listener = callback;
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putSerializable("configuration", new FaceAutoCaptureConfiguration.Builder()
                .cameraFacing(com.bribetra.android.commons.camera.CameraFacing.FRONT).build());
        fragment.setArguments(arguments);
        activityContext.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    /** The auto-capture screen, reporting to the listener given (or to its activity when recreated). */
    public static final class CaptureFragment extends FaceAutoCaptureFragment {
        private FaceAutoCaptureListener listener;

        private FaceAutoCaptureListener listener() {
            return listener != null ? listener : (FaceAutoCaptureListener) requireActivity();
        }

        @Override
        protected void onCaptured(DetectedFace face) {
            listener().onCaptured(face);
        }

        @Override
        protected void onStepChanged(CaptureStepId captureStepId, DetectedFace face) {
            listener().onStepChanged(captureStepId, face);
        }

        @Override
        protected void onNoCameraPermission() {
            listener().onNoCameraPermission();
        }
    }

    @Override
    public int registrationWithRawImage(String userName, byte[] firstFacialImage) {
        RawImgRequestModel model = new RawImgRequestModel(userName);
        model.setRawImgModel(rawImage(firstFacialImage), true);
        return send(RequestType.FACE_RAW_REG_REQ, new BiometricRequest(), model,
                ResultCode.EKYC_REGISTRATION_RAW_IMAGE_SUCCESS, ResultCode.EKYC_REGISTRATION_RAW_IMAGE_FAILED);
    }

    @Override
    public int requestMatchingWithImage(EKYCRequestParams eKYCRequestParams) {
        RawImgRequestModel model = new RawImgRequestModel(eKYCRequestParams.getCif());
        model.setRawImgModel(rawImage(eKYCRequestParams.getImgData()), true);
        return send(RequestType.FACE_RAW_MATCH_REQ, matchingRequest(eKYCRequestParams), model,
                ResultCode.EKYC_SEND_RAW_IMAGE_SUCCESS, ResultCode.EKYC_SEND_RAW_IMAGE_FAILED);
    }

    private static RawImgModel rawImage(byte[] image) {
        RawImgModel raw = new RawImgModel();
        raw.setRawimage(Base64.encodeToString(image, Base64.NO_WRAP));
        raw.setMineyedist(Constants.DEFAULT_MIN_EYE_DISTANCE);
        raw.setMaxeyedist(Constants.DEFAULT_MAX_EYE_DISTANCE);
        return raw;
    }

    private static BiometricMatchingRequest matchingRequest(EKYCRequestParams params) {
        BiometricMatchingRequest request = new BiometricMatchingRequest();
        request.setTransactionId(params.getTransactionId());
        request.setTransactionDecision(params.getTransactionDecision());
        return request;
    }

    /**
     * Sends a request; success when the server says so and, for a matching request, the matching score reaches the
     * matching threshold.
     */
    private int send(RequestType type, BaseEkycRequest request, Object payload, int success, int failed) {
        if (serverPublicKey == null) {
            return ResultCode.SERVER_PUBLIC_KEY_NOT_EXISTED;
        }
        try {
            BaseEkycResponse response = post(type, request, payload);
            if (!SERVER_OK.equals(response.getCode())) {
                Log.w(TAG, type + ": " + response.code + " " + response.message);
                return failed;
            }
            DetailModel detail = response.getDetail() == null ? null : gson.fromJson(response.getDetail(), DetailModel.class);
            if (detail != null && detail.customerid != null) {
                EkycUtils.setCustomerId(context, detail.customerid);
            }
            boolean matching = type == RequestType.FACE_RAW_MATCH_REQ || type == RequestType.FACE_TMPL_MATCH_REQ;
            if (type == RequestType.FACE_RAW_REG_REQ || type == RequestType.FACE_TMPL_REG_REQ) {
                addUser(detail.cif);
            }
            if (matching) {
                lastMatchedCif = detail.cif;
                lastMatchingScore = detail.matchingscore;
            }
            boolean passed = !matching || detail.matchingscore >= matchingThreshold();
            if (onlineModeListener != null) {
                if (passed) {
                    onlineModeListener.onSuccess(image(payload), template(payload), type);
                } else {
                    onlineModeListener.onError(Integer.toString(failed), response.message);
                }
            }
            return passed ? success : failed;
        } catch (IOException e) {
            Log.e(TAG, type + ": " + e);
            return ResultCode.EKYC_ERROR_CONNECTION_FAILED;
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, type + ": " + e);
            return failed;
        }
    }

    private static String image(Object payload) {
        return payload instanceof RawImgRequestModel ? ((RawImgRequestModel) payload).rawImgModel.getRawimage() : null;
    }

    private static String template(Object payload) {
        return payload instanceof FaceTemplateRequestModel ? ((FaceTemplateRequestModel) payload).bmTemplate : null;
    }

    private double matchingThreshold() {
        return Utils.convertMatchingThreohldFromPercent(facialMatchingThold);
    }

    private BaseEkycResponse post(RequestType type, BaseEkycRequest request, Object payload) throws IOException, GeneralSecurityException {
        byte[] sessionKey = new byte[Constants.BTEK_LENGTH];
        random.nextBytes(sessionKey);
        request.updateKeys(serverPublicKey, sessionKey, context);
        request.setRequestData(EkycUtils.encryptData(sessionKey, gson.toJson(payload)));
        return gson.fromJson(http("POST", type.name(), gson.toJson(request)), BaseEkycResponse.class);
    }

    private String http(String method, String path, String body) throws IOException {
        return http(ekycServer, method, path, body);
    }

    private static String http(String server, String method, String path, String body) throws IOException {
        if (server == null) {
            throw new IOException("No server set.");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.replaceAll("/+$", "") + "/" + path).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (status >= 400 && !text.startsWith("{")) {
                throw new IOException("HTTP " + status);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public String getHardwareID() {
        return Utils.getDFPHash(context);
    }

    @Override
    public int registrationWithTemplateImage(String userName, byte[] faceImageTemplate) {
        FaceTemplateRequestModel model = new FaceTemplateRequestModel(userName);
        model.setBmTemplate(Utils.bytesToHex(faceImageTemplate));
        return send(RequestType.FACE_TMPL_REG_REQ, new BiometricRequest(), model,
                ResultCode.EKYC_REGISTRATION_TEAMPLATE_IMAGE_SUCCESS, ResultCode.EKYC_REGISTRATION_TEAMPLATE_IMAGE_FAILED);
    }

    @Override
    public int requestMatchingWithTemplate(EKYCRequestParams ekycRequestParams) {
        FaceTemplateRequestModel model = new FaceTemplateRequestModel(ekycRequestParams.getCif());
        model.setBmTemplate(Utils.bytesToHex(ekycRequestParams.getImgData()));
        return send(RequestType.FACE_TMPL_MATCH_REQ, matchingRequest(ekycRequestParams), model,
                ResultCode.EKYC_SEND_TEAMPLATE_IMAGE_SUCCESS, ResultCode.EKYC_SEND_TEAMPLATE_IMAGE_FAILED);
    }

    /** The CIFs registered from this device. */
    @Override
    public String[] listFacialUsers() {
        return users().toArray(new String[0]);
    }

    @Override
    public boolean isUserExists(int userID) {
        return users().contains(Integer.toString(userID));
    }

    /** A new numeric CIF no user of this device has. */
    @Override
    public String generateCIF() {
        String cif;
        do {
            cif = Integer.toString(100000000 + random.nextInt(900000000));
        } while (users().contains(cif));
        return cif;
    }

    private Set<String> users() {
        return new TreeSet<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_USERS, Collections.emptySet()));
    }

    private void addUser(String cif) {
        Set<String> users = users();
        users.add(cif);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_USERS, users).apply();
    }

    /** Sends the scores of the last face matching for its CIF. */
    @Override
    public int requestTransactionData(String transactionId, float longitude, float latitude) {
        if (lastMatchedCif == null) {
            return ResultCode.EKYC_SEND_TXN_DATA_FAILED;
        }
        TxnsModel model = new TxnsModel();
        model.setCif(lastMatchedCif);
        model.setTransMatchingScore(Double.toString(lastMatchingScore));
        model.setTransTimeStamp(Utils.getCurrentTimeStamp());
        model.setTroubleshootingId(EkycUtils.getTroubleshootingId(context));
        return send(RequestType.FACE_TRANSACTION, new TxnRequest(), model,
                ResultCode.EKYC_SEND_TXN_DATA_SUCCESS, ResultCode.EKYC_SEND_TXN_DATA_FAILED);
    }

    @Override
    public void resumeOnline(OnlineModeListener listener) {
        onlineModeListener = listener;
    }

    @Override
    public void setLoggerBaseUrl(String baseUrl) {
        loggerBaseUrl = baseUrl;
    }

    /** Sends the troubleshooting log to the logger server, off the main thread, and drops what was sent. */
    @Override
    public void forceSynceLog() {
        String server = loggerBaseUrl;
        new Thread(() -> {
            TroubleshootLogger logger = TroubleshootLogger.getInstance(context);
            try {
                String log = logger.read();
                if (!log.isEmpty()) {
                    http(server, "POST", "logs", log);
                    logger.clear(log);
                }
            } catch (IOException e) {
                Log.w(TAG, "forceSynceLog: " + e);
            }
        }).start();
    }

    @Override
    public int setFacialMatchingThold(float matchingThreshold) {
        if (matchingThreshold < 0 || matchingThreshold >= 100) {
            return ResultCode.SET_FACIAL_MATCHING_THOLD_FAILED;
        }
        facialMatchingThold = matchingThreshold;
        return ResultCode.SET_FACIAL_MATCHING_THOLD_SUCCESS;
    }

    @Override
    public int setFacialLivenessThold(float livenessThreshold) {
        if (livenessThreshold < 0 || livenessThreshold > 100) {
            return ResultCode.SET_FACIAL_LIVENESS_THOLD_FAILED;
        }
        facialLivenessThold = Utils.convertLivenessThreohldFromPercent(livenessThreshold);
        return ResultCode.SET_FACIAL_LIVENESS_THOLD_SUCCESS;
    }

    @Override
    public int setLivenessTimeout(int seconds) {
        if (seconds <= 0) {
            return ResultCode.SET_LIVENESS_TIMEOUT_FAILED;
        }
        livenessTimeout = seconds;
        return ResultCode.SET_LIVENESS_TIMEOUT_SUCCESS;
    }

    /** The inverse of Utils.convertMatchingThreohldFromPercent: a matching score as a percent. */
    @Override
    public float matchScoreToMatchRate(float matchScore) {
        return (float) Math.max(0, 100 * (1 - Math.pow(10, (10 - matchScore) / 30)));
    }

    /** Sends the user's name and ID card images (the first as the document image) with the last face matching's score. */
    @Override
    public int requestEnrolmentData(String transactionId, float longitude, float latitude, String firstName, String lastName, String mobileNo, List<Bitmap> id_cards) {
        if (lastMatchedCif == null || id_cards == null || id_cards.isEmpty()) {
            return ResultCode.EKYC_SEND_ENROLLMENT_DATA_FAILED;
        }
        DocumentData document = new DocumentData();
        document.setFirstname(firstName);
        document.setLastname(lastName);
        document.setDocumentimage(ImageUtil.getCardViewBase64(id_cards.get(0)));
        List<String> additional = new ArrayList<>();
        for (Bitmap card : id_cards.subList(1, id_cards.size())) {
            additional.add(ImageUtil.getCardViewBase64(card));
        }
        DashboardModel model = new DashboardModel();
        model.setCif(lastMatchedCif);
        model.setDocumentImage(document.getDocumentimage());
        model.setAdditionalImages(gson.toJson(additional));
        model.setEnrolData(document.toJson());
        model.setEnrolmentmatchingscore(Double.toString(lastMatchingScore));
        return send(RequestType.FACE_ENROLLMENT, new DashboardRequest(), model,
                ResultCode.EKYC_SEND_ENROLLMENT_DATA_SUCCESS, ResultCode.EKYC_SEND_ENROLLMENT_DATA_FAILED);
    }

    /**
     * Checks the MRZ key (document number up to 9 characters, expiry yyMMdd), reads the chip of the passport presented
     * (BAC with this number and expiry and the birth date of its key) and has the server validate what was read. Blocks:
     * call it off the main thread.
     */
    @Override
    public int validateEPassport(String documentNumber, String dateOfExpiry) {
        if (documentNumber == null || !documentNumber.matches("[A-Z0-9<]{1,9}") || dateOfExpiry == null
                || !Utils.verifyDateTime(dateOfExpiry, "yyMMdd")) {
            return ResultCode.EKYC_EPASSPORT_VALIDATION_INVALID_INPUT;
        }
        TravelDocument document = passportTag == null || passportKey == null ? null
                : readChip(passportTag, documentNumber, passportKey.getDateOfBirth(), dateOfExpiry);
        if (document == null) {
            return ResultCode.EKYC_EPASSPORT_VALIDATION_FAILED;
        }
        MachineReadableZoneInformation mrz = document.getMachineReadableZoneInformation();
        com.caldefen.biometric.ekyc.http.dto.v3.TravelDocument read = new com.caldefen.biometric.ekyc.http.dto.v3.TravelDocument();
        read.setDocumentCode(mrz.getDocumentCode());
        read.setDocumentNumber(mrz.getDocumentNumber());
        read.setIssuingStateOrOrganization(mrz.getIssuingStateOrOrganization());
        read.setNationality(mrz.getNationality());
        read.setSex(mrz.getSex());
        read.setDateOfBirth(mrz.getDateOfBirth());
        read.setDateOfExpiry(mrz.getDateOfExpiry());
        read.setNameOfHolder(new NameOfHolder());
        read.getNameOfHolder().setPrimaryIdentifier(mrz.getNameOfHolder().getPrimaryIdentifier());
        read.getNameOfHolder().setSecondaryIdentifier(mrz.getNameOfHolder().getSecondaryIdentifier());
        JsonObject payload = gson.toJsonTree(read).getAsJsonObject();
        payload.addProperty("accessControlProtocol", document.getAccessControlProtocolUsed().name());
        payload.addProperty("passiveAuthenticationStatus", document.getPassiveAuthenticationStatus().name());
        payload.addProperty("activeAuthenticationStatus", document.getActiveAuthenticationStatus().name());
        EPassportModel model = new EPassportModel();
        model.setCif(lastMatchedCif);
        model.setCountryCode(mrz.getIssuingStateOrOrganization());
        model.setTroubleshootingId(EkycUtils.getTroubleshootingId(context));
        model.setExtractedPayload(payload.toString());
        return send(RequestType.EPASSPORT_VALIDATION, new EPassportRequest(), model,
                ResultCode.EKYC_EPASSPORT_VALIDATION_SUCCESS, ResultCode.EKYC_EPASSPORT_VALIDATION_FAILED);
    }

    /** The chip's document through the NFC reader's view model; null when it can't be read. */
    private TravelDocument readChip(Tag tag, String documentNumber, String dateOfBirth, String dateOfExpiry) {
        NfcReaderViewModel reader = new NfcReaderViewModel((Application) context);
        CountDownLatch done = new CountDownLatch(1);
        TravelDocument[] document = new TravelDocument[1];
        Observer<TravelDocument> observer = read -> {
            document[0] = read;
            done.countDown();
        };
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> reader.getReadDoneEvent().observeForever(observer));
        reader.readAsync(tag, documentNumber, dateOfBirth, dateOfExpiry, null);
        try {
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        main.post(() -> reader.getReadDoneEvent().removeObserver(observer));
        reader.executorService.shutdown();
        return document[0];
    }

    /**
     * Sends a document image for OCR with the model metadata id of its type (a MetaIds name); null on failure. The
     * answer's detail is a DotDetailModel whose ocrResult holds the document's pages.
     */
    @Override
    public OcrDataResponse requestOcrDataWithRawImage(String apiKey, byte[] rawImage, String inputImageType, String secretKey) {
        try {
            DocumentStruct document = new DocumentStruct();
            document.setImageFields(Collections.singletonList(new DotImage(Base64.encodeToString(rawImage, Base64.NO_WRAP))));
            document.setmodelMetadataIds(Collections.singletonList(MetaidsProducer.getRequestObject(MetaIds.valueOf(inputImageType))));
            OcrRequestStruct model = new OcrRequestStruct();
            model.setCif(lastMatchedCif);
            model.setOcrDocument(gson.toJson(document));
            if (serverPublicKey == null) {
                return null;
            }
            BaseEkycResponse response = post(RequestType.DOT_V3_OCR, new OCRRequest(), model);
            return SERVER_OK.equals(response.getCode()) ? gson.fromJson(gson.toJson(response), OcrDataResponse.class) : null;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "requestOcrDataWithRawImage: " + e);
            return null;
        }
    }

    /** Document capture needs the DOT document SDK, which this build lacks: the scan fails. */
    @Override
    public void OCRScan(Boolean clearSrcImage, AppCompatActivity activity, OCRScanListener detectCallback) {
        detectCallback.onError(ResultCode.ID_SCANNING_FAILED);
    }

    /** The matching score of the faces in two images, on the device; 0 when either has no face. */
    @Override
    public float faceMatching(byte[] FET, byte[] FTT) {
        return ImageUtil.facialMatching(FET, FTT);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
