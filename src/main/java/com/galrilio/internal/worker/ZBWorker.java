/*
 * Drives SDK start-up: it requests runtime permissions, initialises the native crypto core and the
 * face pipeline, and obtains the licence. Each init step catches its own failures and rethrows
 * them as BaseError with a ResultCode for that step, so callers can tell which stage failed.
 * Settings are read from the DataManager singleton. The pipeline and licence results are written
 * into the DataManager passed in. The only state held between calls is the weak activity reference
 * set by requestPermission.
 */
package com.galrilio.internal.worker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galrilio.RocLoad;
import com.galrilio.configurations.ResultCode;
import com.galrilio.external.BaseError;
import com.galrilio.external.interfaces.IOCompleteBlock;
import com.galrilio.internal.data.repository.api.ApiClients;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.internal.utility.manager.IOPermissionManager;
import com.galrilio.internal.utility.view.permission.PermissionResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.talriria.android.media.AssetsExtractor;
import net.talriria.facesdk.InitConfig;
import net.talriria.facesdk.Pipeline;

public class ZBWorker {
    private final String TAG = ZBWorker.class.getSimpleName();
    /**
     * Set on each requestPermission call and held weakly, so the worker does not keep the Activity
     * alive.
     */
    WeakReference<Activity> activityWeakReference = null;

    /**
     * Builds the runtime permission list. Camera is always included, and read and write external
     * storage are added only when the config asks for IO logs to be stored, giving one or three
     * entries.
     */
    private String[] getPermissionDec(){
        List<String> arrPermission = new ArrayList<String>();
        arrPermission.add(Manifest.permission.CAMERA);
        if (DataManager.getInstance().getConfig().isStoreIOLogs()) {
            arrPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            arrPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int arrSize = arrPermission.size();
        final String[] permissions = new String[arrPermission.size()];
        for(int i = 0; i < arrSize; i++){
            permissions[i] = arrPermission.get(i);
        }
        return permissions;
    }

    private static byte[] unpad(byte[] data)
    {
        return data;
    }

    /**
     * Runs ZeroCore's init_talriria with the context. Any exception becomes a BaseError carrying
     * ZBSDKIDRNDInitFailed and the original message.
     */
    public void initINDR(Context context, ZeroCore quantumCrypt) throws BaseError {
        try{
            quantumCrypt.init_talriria(context);
        }catch (Exception e){
            throw new BaseError(ResultCode.ZBSDKIDRNDInitFailed.getValue(), e.getMessage(),"");
        }
    }


    /**
     * Extracts bundled assets to disk, then builds a configurable Pipeline whose config directory
     * is data/pipelines/ under the extraction root and whose config file is demetra.conf. The
     * pipeline is stored in the given DataManager, and a failure at any step maps to the same
     * ZBSDKIDRNDInitFailed code as the other overload.
     */
    public void initINDR(Context context, DataManager dataManager) throws BaseError {
        try{

            // The application context is used so the extractor does not hold on to the caller's
            // context.
            final AssetsExtractor assetsExtractor = new AssetsExtractor(context.getApplicationContext());
            final File demetraModelsDir = assetsExtractor.extractAssets();

            Pipeline pipeline =
                    new Pipeline("ConfigurablePipeline", new InitConfig(
                            new File(demetraModelsDir.getPath(), "data/pipelines/").toString(), "demetra.conf"));

            DLog.d(TAG, "initINDR pipeline:" + pipeline);

            dataManager.setPipeline(pipeline);

        }catch (Exception e){
            throw new BaseError(ResultCode.ZBSDKIDRNDInitFailed.getValue(), e.getMessage(),"");
        }
    }



    /**
     * Initialises the crypto core with the given hardware identifier plus the customer UUID and
     * customer key from global settings.
     */
    public void initQC(ZeroCore quantumCrypt, String hardwareIdentifier) throws BaseError {

        DLog.d(TAG, "initQC got host id");

        String customerKey = DataManager.getInstance().getZFconfig().getCustomerKey();

        String customerUUID = DataManager.getInstance().getZfConfigInternalSetting().getCustomerUUID();

        DLog.d(TAG, "initQC got host id customerUUID:"+customerUUID);

        int initStatus = quantumCrypt.ios_qc_init(hardwareIdentifier,customerUUID,customerKey);

        // Statuses 0 and 3 both count as success and 4 maps to the licence-expired code. Any other
        // value, for example 1, maps to ZBSDKQuantumCryptInitFailed.
        if (initStatus == 0 || initStatus == 3) {
            DLog.d(TAG, "Init IOS_QC success: " + initStatus);
        } else if (initStatus == 4)
        {
            DLog.d(TAG, "Init IOS_QC wrong : " + initStatus);
            throw new BaseError(ResultCode.ZBSDKRocLicenceExpired.getValue(), "Failed to init Quantum Crypt", "");
        }
        else{
            DLog.d(TAG, "Init IOS_QC failed status: " + initStatus);
            throw new BaseError(ResultCode.ZBSDKQuantumCryptInitFailed.getValue(), "Failed to init Quantum Crypt","");
        }
    }

    /**
     * Calls ZeroCore's pre_init. A failure is printed and rethrown as ZBSDKRocInitFailed.
     */
    public void initROC(Context context, ZeroCore quantumCrypt) throws BaseError {
        try{
            quantumCrypt.pre_init(context);
        }catch (Exception e){
            e.printStackTrace();
            throw new BaseError(ResultCode.ZBSDKRocInitFailed.getValue(), e.getMessage(),"");
        }
    }

    /**
     * Returns the licence text. A hex-encoded copy cached in private preferences is reused while
     * it is still valid, and a new licence is downloaded otherwise. The result, with carriage
     * returns removed, is also stored in the DataManager.
     */
    public String initROCLicense(Context context, DataManager dataManager) throws BaseError {
        SharedPreferences pref = context.getSharedPreferences("com.galrilio.sdk_prefembedded",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = context.getSharedPreferences("com.galrilio.sdk_prefembedded", Context.MODE_PRIVATE).edit();

        // check Roc license
        String licKeyMode = "vkey";
        String randomKey = licKeyMode+"com.galrilio.sdk_roc_license_embedded_new_floating";
        String embeddedBase64Key = pref.getString(randomKey,null);

        String licence = "";
        // Starts as expired so that a missing cache entry falls into the download branch.
        boolean isLicenceExpired = true;

        if(!(embeddedBase64Key == null)) {
            DLog.d(TAG, "Roc license downloaded before, continue check the expiration.");
            // there is a licence now get it and read and consume
            licence = new String(Utils.decodeFromHex(embeddedBase64Key));
            isLicenceExpired = Utils.isLicenseExpired(licence);
        }else{
            DLog.d(TAG, "Roc license not yet download:");
        }

        // ** To get the client licence
        if(isLicenceExpired){

            ApiClients apiClients = new ApiClients();
            RocLoad.INSTANCE.getROC_LICENCE_AVATAR_PATH();
            DLog.d(TAG, "Roc license not yet download licMode:"+licKeyMode);
            String fullURl = DataManager.getInstance().getZfConfigInternalSetting().getRocLicenseURL();
            DLog.d(TAG, "RocLoad fullURl:"+fullURl);

            // ** To download client licence
            licence =  apiClients.getDataString(fullURl);
            // A null download result is reported as ZBSDKInitLicenseEmpty before anything is
            // cached.
            if(licence == null){
                // the download returned nothing
                throw new BaseError(ResultCode.ZBSDKInitLicenseEmpty.getValue(), "Download license failed","");
            }else{
                // save to the preference
                try {
                    DLog.d(TAG, "url licence:"+licence);
                    // A freshly downloaded licence is checked as well, and only one that is not
                    // expired reaches the cache. Exceptions raised while checking or encoding are
                    // reported as "License is corrupted".
                    isLicenceExpired = Utils.isLicenseExpired(licence);
                    if(isLicenceExpired){
                        throw new BaseError(ResultCode.ZBLicenceExpired.getValue(),"License is expired","");
                    }else{
                        String licenseStringHex = Utils.encodeToHex(licence.getBytes(StandardCharsets.UTF_8));

                        DLog.d(TAG, "url save file to pref:"+licenseStringHex);
                        // Save Roc Licence to private sharedpreference
                        editor.putString(randomKey, licenseStringHex);
                        // apply writes in the background. The licence already in memory is used
                        // straight away either way.
                        editor.apply();
                    }
                }catch (Exception e){
                    throw new BaseError(ResultCode.ZBSDKInitLicenseEmpty.getValue(), "License is corrupted","");
                }
            }
        }
        // Carriage returns are stripped from both cached and downloaded licences before use.
        licence = licence.replace("\r","");

        dataManager.setRocLicense(licence);

        return licence;
    }


    /**
     * Requests the permissions from getPermissionDec and reports through completionHandler. A
     * non-null reason gives false with a ZBPermissionDenied error, otherwise the result is true
     * with a null error.
     */
    public void requestPermission(Activity activity, IOCompleteBlock completionHandler) {
        String[] permissions;
        activityWeakReference = new WeakReference<>(activity);
        permissions = getPermissionDec();
        IOPermissionManager.requestPermission(activityWeakReference.get(), permissions, (PermissionResponse response, String reason) -> {
            if (reason != null) {
                completionHandler.onCompletion(false, new BaseError(ResultCode.ZBPermissionDenied.getValue(), "Permission request failed with reason:" + reason, ""));
                return;
            }
            completionHandler.onCompletion(true, null);
        });
    }
}
