/*
 * Holds the SDK's shared session state in one lazily created, process-wide singleton. It keeps
 * configuration objects, license and key strings, the face pipeline, byte arrays from processing,
 * face pose angles, camera timing and debug logs. Components exchange this state by calling
 * getInstance and then the setters and getters. Only getInstance is synchronized, so field access
 * from several threads gets no locking. clean resets only part of the state, and the rest stays
 * until it is set again.
 */
package com.galrilio.internal.utility.manager;

import android.content.Context;
import android.graphics.RectF;

import com.galrilio.external.ConfigBuilder;
import com.galrilio.external.PreviewType;
import com.galrilio.external.TranslationText;
import com.galrilio.external.ZBConfig;
import com.galrilio.internal.data.model.LogCase;
import com.galrilio.internal.data.model.LogData;
import com.galrilio.internal.data.model.PinpallPoint;
import com.galrilio.internal.data.model.zfconfig.ZFConfig;
import com.galrilio.internal.data.model.zfinternalconfig.ZFInternalConfig;
import com.galrilio.troubleshooting.ZFResult;

import java.util.ArrayList;
import java.util.List;

import net.talriria.facesdk.Pipeline;

public class DataManager {

    /**
     * Stays null until the first getInstance call.
     */
    private static DataManager instance = null;
    private String publicKey;
    private String rocLicense;
    private LogData currentLogs;
    /**
     * Public and mutable, so any component can append to these logs directly, and clean does not
     * clear them.
     */
    public StringBuilder logContent = new StringBuilder("");
    public  List<LogData> debugLogs = new ArrayList<>();
    private String sendDebugLogAccessToken = "";
    private Pipeline pipeline;
    private List<PinpallPoint> smallOvalLists = new ArrayList<>();
    private float pitch = 0;
    private float yaw = 0;
    /**
     * Default value returned by getStableBit until setStableBit is called.
     */
    private int stableBit = 35;
    private int sensorOrientation;
    private  RectF lastCirclePosition = null;
    private  boolean faceIsNotRotated = false;

    /**
     * The field has the same name as its type. In expressions inside this class, ZBConfig means
     * the field. It starts as a ConfigBuilder build with no options set, and after clean it is
     * null until setConfig is called.
     */
    private  ZBConfig ZBConfig = new ConfigBuilder().build();
    private  ZFConfig zfConfig= null;

    /**
     * Public counters that clean sets back to 0.
     */
    public int imageRankNum = 0;
    public int imageProceededNums = 0;
    private  TranslationText translationText = null;


    public  ZFInternalConfig getZfConfigInternalSetting() {
        return zfInternalConfig;
    }

    public  void setZfConfigInternalSetting(ZFInternalConfig zfInternalConfig) {
        this.zfInternalConfig = zfInternalConfig;
    }

    /**
     * Declared after its accessors, which Java allows. It stays null until
     * setZfConfigInternalSetting is called.
     */
    private  ZFInternalConfig zfInternalConfig = null;

    /**
     * These arrays are stored and returned by reference, so a change made by any holder is seen by
     * all of them.
     */
    private  byte[] queryMap;
    private  byte[] signature;
    private  byte[] internalMap;
    private  byte[] finalHash;
    private  byte[] compositeMap;

    /**
     * Stays REGISTER until setPreviewType is called.
     */
    private  PreviewType previewType = PreviewType.REGISTER;

    private ZFResult zfResultData;
    /**
     * Boxed Long, so a null can be set. A caller that unboxes that value would then throw
     * NullPointerException.
     */
    private Long cameraStartTime= 0L;
    public  long totalRegisterRankOneTime =0L;

    public Long getCameraStartTime() {
        return cameraStartTime;
    }

    public void setCameraStartTime(Long cameraStartTime) {
        this.cameraStartTime = cameraStartTime;
    }

    public  PreviewType getPreviewType() {
        return previewType;
    }

    public  void setPreviewType(PreviewType previewType) {
        this.previewType = previewType;
    }

    private boolean initSuccess = false;

    public  void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public  boolean getInitSuccess(){
        return initSuccess;
    }

    public  boolean isAllowRunRegister() {
        return allowRunRegister;
    }

    public  void setAllowRunRegister(boolean allowRunRegister) {
        this.allowRunRegister = allowRunRegister;
    }

    private boolean allowRunRegister = false;

    private Context appContext;

    private DataManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Clears the context, license, ZBConfig, internal map, pipeline and final hash, and resets
     * both counters. Other state is left as it is: the public key, signature, query and composite
     * maps, other configs, logs, pose, circle position and flags. The getInstance() calls return
     * this same object, because the class is a singleton.
     */
    public  void clean (){
        appContext = null;
        rocLicense = null;
        ZBConfig = null;
        internalMap = null;
        pipeline = null;
        finalHash = null;
        DataManager.getInstance().imageRankNum = 0;
        DataManager.getInstance().imageProceededNums = 0;
    }

    public  void setStableBit(int stableBit) {
        this.stableBit = stableBit;
    }

    public  void setPipeline(Pipeline pipeline) {
        this.pipeline = pipeline;
    }

    public  float getPitch() {
        return pitch;
    }

    public  void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public  float getYaw() {
        return yaw;
    }

    public  void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public  RectF getLastCirclePosition() {
        return lastCirclePosition;
    }

    /**
     * Only the first non-null value is kept; later calls are ignored. Since clean does not reset
     * this field, it keeps that first value for the life of the process.
     */
    public  void setLastCirclePosition(RectF lastCirclePosition) {
         if (this.lastCirclePosition == null) {
             this.lastCirclePosition = lastCirclePosition;
          }
        }



    public  boolean isFaceIsNotRotated() {
        return faceIsNotRotated;
    }

    public  void setFaceIsNotRotated(boolean faceIsNotRotated) {
        this.faceIsNotRotated = faceIsNotRotated;
    }


    public  int getSensorOrientation() {
        return sensorOrientation;
    }

    public  void setSensorOrientation(int sensorOrientation) {
        DLog.d("DataManager", "extension set the image setSensorOrientation:"+sensorOrientation);
        this.sensorOrientation = sensorOrientation;
    }

    public  ZBConfig getConfig() {
        return ZBConfig;
    }

    public  void setConfig(ZBConfig ZBConfig) {
        this.ZBConfig = ZBConfig;
    }

    public  byte[] getSignature() {
        return signature;
    }

    public  byte[] getInternalMap() {
        return internalMap;
    }

    public  byte[] getQueryMap(){
        return  queryMap;
    }

    public  void setSignature(byte[] signature) {
        this.signature = signature;

    }

    public  void setInternalMap(byte[] internalMap) {
        this.internalMap = internalMap;
    }

    public  void setQueryMap(byte[] queryMap) {

     this.queryMap = queryMap;
    }

    public  byte[] getCompositeMap() {
        return compositeMap;
    }

    public  void setCompositeMap(byte[] compositeMap) {
        this.compositeMap = compositeMap;
    }


    public  byte[] getFinalHash() {
        return finalHash;
    }

    public  void setFinalHash(byte[] finalHash) {
        this.finalHash = finalHash;
    }

    /**
     * Returns the stored list itself, so changes the caller makes affect the shared state.
     */
    public  List<PinpallPoint> getSmalOvalList() {
        return smallOvalLists;
    }

    public  void setSmalOvals(List<PinpallPoint> smallOvalLists) {
        this.smallOvalLists = smallOvalLists;
    }

    public  int getStableBit() {
        return stableBit;
    }

    public  Pipeline getPipeline() {
        return pipeline;
    }

    public  LogData getCurrentLogs() {
        return currentLogs;
    }

    /**
     * The LogCase argument is not used; only logData is stored.
     */
    public  void setCurrentLogs(LogData logData, LogCase c) {
        DLog.d("Datamanager", "setCurrentLogs :" + logData);
        currentLogs = logData;
    }

    public  Context getAppContext() {
        return appContext;
    }

    public  void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public  String getRocLicense() {
        return rocLicense;
    }

    public  void setRocLicense(String rocLicense) {
        this.rocLicense = rocLicense;
    }

    public  String getPublicKey() {
        return publicKey;
    }

    public  void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public  ZFConfig getZFconfig() {
        return zfConfig;
    }

    public  void setZFconfig(ZFConfig configFromHost) {
        this.zfConfig = configFromHost;
    }

    public  TranslationText getTranslationText() {
        return translationText;
    }

    public  void setTranslationText(TranslationText translationText) {
        this.translationText = translationText;
    }

    /**
     * Starts as an empty string, not null.
     */
    public String getSendDebugLogAccessToken() {
        return sendDebugLogAccessToken;
    }

    public void setSendDebugLogAccessToken(String sendDebugLogAccessToken) {
        this.sendDebugLogAccessToken = sendDebugLogAccessToken;
    }

    public  ZFResult getZeroFaceResult() {
        return zfResultData;
    }

    /**
     * Logs the value before storing it.
     */
    public  void setZeroFaceResult(ZFResult zfResultData) {
        DLog.d("DataManager", "TNMarker setZeroFaceResult zfResultData:" + zfResultData);
        this.zfResultData = zfResultData;
    }


}
