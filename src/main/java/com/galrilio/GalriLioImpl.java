package com.galrilio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.galrilio.configurations.IScannerComplete;
import com.galrilio.configurations.IZFFaceCompleteBlock;
import com.galrilio.configurations.IZeroCompleteBlock;
import com.galrilio.configurations.IZeroDebugLogCallback;
import com.galrilio.configurations.Result;
import com.galrilio.configurations.ResultCode;
import com.galrilio.configurations.SystemConfig;
import com.galrilio.configurations.ZBException;
import com.galrilio.external.BaseError;
import com.galrilio.external.COSEAlgorithm;
import com.galrilio.external.IZeroCaptured;
import com.galrilio.external.TranslationText;
import com.galrilio.external.ZFRecoveryMode;
import com.galrilio.external.ZFSearchAlgorithm;
import com.galrilio.external.ZFSearchType;
import com.galrilio.internal.data.model.CommonErrorModel;
import com.galrilio.internal.data.model.LogData;
import com.galrilio.internal.data.model.zfconfig.ZFConfig;
import com.galrilio.internal.data.model.zfinternalconfig.ZFInternalConfig;
import com.galrilio.internal.data.repository.api.APIService;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.internal.worker.ZBWorker;
import com.galrilio.map.ZeroMap;
import com.galrilio.scanner.ZeroFaceScanner;
import com.galrilio.scanner.ZeroSeedBIP39Scanner;
import com.galrilio.troubleshooting.ZFResult;
import com.galrilio.userguide.ViewRenderFlow;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Ref;

/** The SDK facade: start-up, the scanner flows, settings and logs, over one ZeroCore and one frame processor. */
public class GalriLioImpl implements GalriLio {
    private static final String TAG = "GalriLioImpl";
    /** The SDK's internal settings (thresholds and registration rules), shipped as an asset. */
    static final String INTERNAL_CONFIG_ASSET = "galrilio/zf_internal_config.json";
    /** The screens' look and timing (colours, timeouts), shipped as an asset. */
    static final String CONFIG_ASSET = "galrilio/zf_config.json";
    /** The screens' texts, shipped as an asset named by the config's default locale. */
    static final String TRANSLATION_ASSET = "galrilio/%s.json";
    private static GalriLioImpl instance;

    private final Context context;
    private final ZeroCore zeroCore;
    private final ZFFrameProcessor frameProcessor = new ZFFrameProcessor();
    private ExecutorService cameraExecutor;
    private boolean faceVerifyViewPort = true;

    private GalriLioImpl(Context context, ZeroCore zeroCore) {
        this.context = context.getApplicationContext();
        this.zeroCore = zeroCore;
    }

    public static synchronized GalriLio getInstance(Context context, ZeroCore zeroCore) {
        if (instance == null) instance = new GalriLioImpl(context, zeroCore);
        return instance;
    }

    public ZFFrameProcessor getZFFrameProcessor() {
        return frameProcessor;
    }

    public void setCameraExecutor(ExecutorService executor) {
        cameraExecutor = executor;
    }

    public ExecutorService getCameraExecutor() {
        return cameraExecutor;
    }

    @Override
    public String getVersion() {
        return BuildConfig.SDK_VERSION;
    }

    /** Stores the configs, then runs the start-up steps: ROC engine, its licence, the core, the liveness pipeline. */
    @Override
    public void init(SystemConfig config, IZeroCompleteBlock block) {
        DataManager dm = DataManager.getInstance();
        dm.setAppContext(context);
        dm.setConfig(config.getZbConfig());
        dm.setZeroFaceResult(new ZFResult());
        try {
            if (dm.getTranslationText() == null) dm.setTranslationText(new Gson().fromJson(
                    readAsset(String.format(TRANSLATION_ASSET, config.getZbConfig().getDefaultLocale())), TranslationText.class));
            if (dm.getZfConfigInternalSetting() == null) dm.setZfConfigInternalSetting(loadInternalConfig());
            if (dm.getZFconfig() == null) dm.setZFconfig(new GsonBuilder()
                    .registerTypeAdapter(ZFConfig.class, (InstanceCreator<ZFConfig>) type -> new ZFConfig(BuildConfig.SDK_VERSION))
                    .create().fromJson(readAsset(CONFIG_ASSET), ZFConfig.class));
        } catch (Exception e) {
            block.onCompletion(null, new Result(ResultCode.ZBSDKInitConfigError.getValue(), String.valueOf(e.getMessage()), 100));
            return;
        }
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.execute(() -> {
            Result result;
            try {
                ZBWorker zbWorker = new ZBWorker();
                zbWorker.initROC(context, zeroCore);
                zbWorker.initROCLicense(context, dm);
                zbWorker.initQC(zeroCore, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                zbWorker.initINDR(context, zeroCore);
                zeroCore.update_config(dm.getZfConfigInternalSetting(), ConfigType.INIT);
                dm.setInitSuccess(true);
                result = new Result(ResultCode.ZBOK.getValue(), "SDK init success", 100);
            } catch (BaseError e) {
                dm.setInitSuccess(false);
                result = new Result(e.getCode(), String.valueOf(e.getMessage()), 100);
            } catch (Exception e) {
                dm.setInitSuccess(false);
                result = new Result(ResultCode.ZBSDKInitConfigError.getValue(), String.valueOf(e.getMessage()), 100);
            }
            Result done = result;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> block.onCompletion(null, done));
            worker.shutdown();
        });
    }

    private String readAsset(String name) throws java.io.IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private ZFInternalConfig loadInternalConfig() throws Exception {
        JSONObject json = new JSONObject(readAsset(INTERNAL_CONFIG_ASSET));
        ZFInternalConfig internal = new ZFInternalConfig();
        internal.loadData(json.getJSONObject("preregistrationConfigurations"),
                json.getJSONObject("registrationConfigurations"), json.getJSONObject("verificationConfigurations"));
        return internal;
    }

    @Override
    public boolean updateConfig(SystemConfig config) {
        DataManager.getInstance().setConfig(config.getZbConfig());
        return true;
    }

    // ---- guided flows with the SDK's screens ----

    @Override
    public void registerFace(Activity activity, ZeroMap map, IZFFaceCompleteBlock block) {
        DataManager.getInstance().setZeroFaceResult(new ZFResult());
        new ZeroFaceScanner(zeroCore).registerV2(frameProcessor, activity, map, new ArrayList<>(),
                ViewRenderFlow.REGISTRATION, toFaceBlock(block));
    }

    @Override
    public void verifyFace(Activity activity, ZeroMap map, IZFFaceCompleteBlock block) {
        DataManager.getInstance().setZeroFaceResult(new ZFResult());
        new ZeroFaceScanner(zeroCore).verify(frameProcessor, activity, map, toFaceBlock(block));
    }

    @Override
    public void registerFaceTestUI(Activity activity) {
        DataManager.getInstance().setZeroFaceResult(new ZFResult());
        new ZeroFaceScanner(zeroCore).register(frameProcessor, activity, null,
                (zeroMap, image, result) -> DLog.d(TAG, "registerFaceTestUI result:" + result.getCode() + " " + result.getMessage()));
    }

    @Override
    public void faceCompensation(Activity activity, ZeroMap map, byte[] bytes, IZeroCompleteBlock block) {
        new ZeroSeedBIP39Scanner(zeroCore).seedHashCompensation(frameProcessor, activity, bytes, map,
                (zeroMap, image, result) -> block.onCompletion(zeroMap, result));
    }

    @Override
    public void faceCompensation(ZeroMap map, byte[] bytes, IZeroCompleteBlock block) {
        Activity activity = DataManager.getInstance().getAppContext() instanceof Activity ? (Activity) DataManager.getInstance().getAppContext() : null;
        if (activity == null) {
            block.onCompletion(map, new Result(ResultCode.ZBFaceCompensationFailed.getValue(), "No activity to show the scanner", 100));
            return;
        }
        faceCompensation(activity, map, bytes, block);
    }

    // ---- flows on a camera the host placed (ZeroFaceCameraView) ----

    @Override
    public void registerFace(ZeroMap map, IZeroCompleteBlock block) {
        DataManager.getInstance().setZeroFaceResult(new ZFResult());
        ExtensionKt.performRegister(this, map, frameProcessor, context, zeroCore, (zeroMap, image, result) -> block.onCompletion(zeroMap, result));
    }

    @Override
    public void verifyFace(ZeroMap map, IZeroCompleteBlock block) {
        DataManager.getInstance().setZeroFaceResult(new ZFResult());
        ExtensionKt.performVerify(this, map, frameProcessor, context, zeroCore, (zeroMap, image, result) -> block.onCompletion(zeroMap, result));
    }

    @Override
    public void verifyIdCard(Bitmap bitmap, ZeroMap map, IZeroCompleteBlock block) {
        ExtensionKt.idCardVerify(this, frameProcessor, map, bitmap, context, zeroCore, (zeroMap, image, result) -> block.onCompletion(zeroMap, result));
    }

    @Override
    public void extractImageData(IZeroCaptured captured) {
        frameProcessor.doCaptureData(zeroCore, captured);
    }

    @Override
    public void viewFaceVerifyViewPort(boolean boo) {
        faceVerifyViewPort = boo;
    }

    @Override
    public boolean checkValidPhotoId(Bitmap bitmap) {
        return zeroCore.getProjectionData(Utils.getRGBImageByRankOne(bitmap, zeroCore).getData(), bitmap.getHeight(), bitmap.getWidth()) != null;
    }

    // ---- zero search and recovery (server zeroSearchSettings.zeroSearchBaseURL) ----

    @Override
    public void searchDuplicatedFace(Activity activity, String uuid, ZFSearchType type, ZFSearchAlgorithm algorithm, IZFFaceCompleteBlock block) {
        block.onCompletion(null, zeroSearchUnavailable());
    }

    @Override
    public void recoverZeroMap(Activity activity, String uuid, ZFRecoveryMode mode, IZFFaceCompleteBlock block) {
        block.onCompletion(null, zeroSearchUnavailable());
    }

    @Override
    public void zeroSearchDeleteUUIDs(List<String> uuids, Activity activity) {
        DLog.d(TAG, "zeroSearchDeleteUUIDs: zero search disabled=" + !DataManager.getInstance().getZfConfigInternalSetting().getEnableZeroSearch());
    }

    private ZFResult zeroSearchUnavailable() {
        ZFResult result = new ZFResult();
        boolean enabled = DataManager.getInstance().getZfConfigInternalSetting() != null
                && DataManager.getInstance().getZfConfigInternalSetting().getEnableZeroSearch();
        result.setErrorCode(enabled ? ResultCode.ZBRegisterSearchFailed.getValue() : ResultCode.ZBRegisterSearchDisabled.getValue());
        result.setAdditionalMessage(enabled ? "Zero search failed" : "Zero search is disabled");
        return result;
    }

    /** Completion of a recovery check request: reports the recovered map's result once. */
    public static void handleRecoveryCheckResult(AtomicBoolean finished, AtomicReference<HashMap<String, Object>> resultHolder,
                                                 Ref.ObjectRef<String> errorHolder, GalriLioImpl biometric, ZFResult result,
                                                 IZFFaceCompleteBlock completeBlock, AtomicBoolean cancelled, String response,
                                                 CommonErrorModel model) throws JSONException {
        if (cancelled.get() || finished.getAndSet(true)) return;
        if (model != null || response == null) {
            errorHolder.element = model != null ? model.getError() : "empty response";
            result.setErrorCode(ResultCode.ZBRecoveryRecoveryUnknownError.getValue());
            result.setAdditionalMessage(errorHolder.element);
            completeBlock.onCompletion(null, result);
            return;
        }
        JSONObject json = new JSONObject(response);
        HashMap<String, Object> values = new HashMap<>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            values.put(key, json.get(key));
        }
        resultHolder.set(values);
        String recoveryMap = json.optString("recovery_map", "");
        if (recoveryMap.isEmpty()) {
            result.setErrorCode(ResultCode.ZBRecoveryRecoveryMapNotFound.getValue());
            completeBlock.onCompletion(null, result);
            return;
        }
        ZeroMap map = new ZeroMap(biometric.zeroCore);
        map.read(recoveryMap);
        result.setErrorCode(ResultCode.ZBRecoveryMapSuccess.getValue());
        completeBlock.onCompletion(map, result);
    }

    // ---- settings and logs ----

    @Override
    public void setAttestationData(COSEAlgorithm algorithm, byte[] privateKey, byte[] key) throws ZBException {
        zeroCore.setAttestationData(algorithm.getValue(), privateKey, key);
    }

    @Override
    public String getDebugLogs() {
        return DataManager.getInstance().logContent.toString();
    }

    @Override
    public void setLocalize(String language) {
        DataManager.getInstance().setConfig(new com.galrilio.external.ConfigBuilder()
                .setDefaultLocale(language)
                .setEmbedded(DataManager.getInstance().getConfig().isEmbedded())
                .setAntiSpoofEnable(DataManager.getInstance().getConfig().isAntispoof())
                .setSessionDuration(DataManager.getInstance().getConfig().getSessionDuration())
                .build());
    }

    @Override
    public void saveLogs() {
        DataManager.getInstance().debugLogs.add(DataManager.getInstance().getCurrentLogs());
    }

    @Override
    public String getAPILogs() {
        return DataManager.getInstance().getZeroFaceResult() == null ? "" : DataManager.getInstance().getZeroFaceResult().toJSonString();
    }

    @Override
    public void sendDebugLogs(IZeroDebugLogCallback callback) {
        long timestamp = System.currentTimeMillis() / 1000;
        String clientId = zeroCore.getZeroSearchClientId();
        String signature = Utils.encodeToHex(zeroCore.ecc_sign(zeroCore.getZeroSearchPrivKey(),
                (clientId + timestamp).getBytes(StandardCharsets.UTF_8), (clientId + timestamp).length(), "secp256k1"));
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new APIService().sendDebugLogs(clientId, signature, String.valueOf(deviceId), getDebugLogs(), timestamp,
                (response, error) -> callback.onComplete(error != null ? error.getError() : response));
    }

    @Override
    public void enableNormalGlass(boolean enable) {
        DataManager.getInstance().getZFconfig().getEraserUX().setEnableNormalGlassesCheck(enable);
    }

    /** Accuracy in percent becomes the verification score threshold. */
    @Override
    public void setMatchingAccuracy(int accuracy) {
        DataManager.getInstance().getZfConfigInternalSetting().getVerificationConfigurations().setScoreThreshold(accuracy / 100.0);
    }

    @Override
    public List<LogData> getAnalyzeLogs(int limit) {
        List<LogData> logs = DataManager.getInstance().debugLogs;
        return new ArrayList<>(logs.subList(Math.max(0, logs.size() - limit), logs.size()));
    }

    /** Fast registration accepts the map with fewer progress steps. */
    @Override
    public void setRegistrationSpeed(boolean isFast) {
        DataManager.getInstance().getZfConfigInternalSetting().getRegistrationConfigurations().getFallbackRegistration().setEnable(isFast);
    }

    @Override
    public void setLivenessMode(int type) {
        DataManager.getInstance().getZfConfigInternalSetting().setEnableLiveness(type != 0);
    }

    /** Turns a scanner outcome into the SDK result the host reads. */
    private IScannerComplete toFaceBlock(IZFFaceCompleteBlock block) {
        return (zeroMap, image, result) -> {
            ZFResult zfResult = DataManager.getInstance().getZeroFaceResult();
            zfResult.setErrorCode(result.getCode());
            zfResult.setAdditionalMessage(result.getMessage());
            zfResult.setImageData(result.getRegisteredImage());
            zfResult.setAdditionalData(new ArrayList<>(List.of(result.getQueryMap(), result.getRecoveryMap(), result.getCompositeFeatures())));
            zfResult.setPublicKey(zeroCore.getPublicKey());
            zfResult.setSignature(zeroCore.getSignature());
            block.onCompletion(zeroMap, zfResult);
        };
    }
}
