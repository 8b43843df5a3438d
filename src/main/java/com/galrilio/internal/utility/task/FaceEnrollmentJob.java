/*
 * Runs one enrollment step: it takes the camera image held in an IOBufferData, passes its pixels,
 * size and rank to the native ZeroCore register call, and wraps the outcome in a
 * RegistrationResult. execute is the entry point. It calls registrationFromCamera and then fills
 * in the current and next rank, moving the rank on by one only on success. Shared state lives in
 * the DataManager singleton, which supplies the stable bit, embedded flag and config, and receives
 * log values and the summed register time. setLast must be called before execute for the
 * last-image flag to reach the native call.
 */
package com.galrilio.internal.utility.task;

import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.internal.data.model.IOBufferData;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;

public class FaceEnrollmentJob {

    private static final String TAG = "FaceEnrollmentJob";

    private ZeroCore zeroCore;
    private byte[] oldPublicCode;
    private IOBufferData data;
    private int imageRankNum;
    /**
     * Passed to the native register call as its last-image flag; it stays false unless setLast is
     * called before execute.
     */
    private boolean isLast = false;

    public FaceEnrollmentJob(int imageRankNum, IOBufferData data, byte[] oldPublicCode, ZeroCore zeroCore)
    {
        this.imageRankNum = imageRankNum;
        this.data = data;
        this.oldPublicCode = oldPublicCode;
        this.zeroCore = zeroCore;
    }


    /**
     * Returns a failure rather than throwing. Any exception inside is caught below and turned into
     * result false with the exception message as error, while cCoreCode keeps its default 0 and
     * detailError its default empty string.
     */
    private RegistrationResult registrationFromCamera(IOBufferData data, int current_image_rank)
    {
        RegistrationResult regResult = new RegistrationResult();


        try {


            int regMode = 22;

            DLog.d(TAG, "registrationFromCamera current_image_rank:"+current_image_rank);

            int cCoreCode = -1;

            // With no old public code, an empty array and size 0 are passed on, so the native call
            // always gets a non-null array whose size matches its length.
            byte[] old_publickey_tobe_revoke = new byte[0];
            int old_publickey_tobe_revoke_size = 0;

            if (oldPublicCode != null)
            {
                old_publickey_tobe_revoke = oldPublicCode;
                old_publickey_tobe_revoke_size = old_publickey_tobe_revoke.length;
            }

            RotatedRGBImage mainImage = data.mainImageData;


            // Log writes are wrapped so that a failing log object only writes a debug line and
            // does not stop registration.
            try {
                DataManager.getInstance().getCurrentLogs().setWidth(mainImage.getWidth());
                DataManager.getInstance().getCurrentLogs().setHeight(mainImage.getHeight());
            } catch (Exception e) {
                DLog.d(TAG, "ignore set data log value:" + e.getMessage());
            }

            // registration mode depends on whether the normal glasses check is enabled
            if(DataManager.getInstance().getZFconfig().getEraserUX().getEnableNormalGlassesCheck())
            {
                regMode = 22 ;
            }
            else
            {
                regMode = 33;
            }

            String livenessError = "disabled";
            regResult.livenessError=livenessError;
            try {
                DataManager.getInstance().getCurrentLogs().setLivenessError(livenessError);
            } catch (Exception e) {
                DLog.d(TAG, "ignore set data log value:" + e.getMessage());
            }

            byte[] tobeRegisterData = mainImage.getData();

            DLog.d(TAG, "imageAvailableListener lastSuccessBufferData tobeRegisterData :" + tobeRegisterData +
                    " rank:" + DataManager.getInstance().imageRankNum + " tobeUseOldPublicCode:" + old_publickey_tobe_revoke
                    + " oldPublicCodeSizeL:" + old_publickey_tobe_revoke_size);
            // Unlike the log writes around it, this one has no try of its own, so a failure here
            // ends in the outer catch.
            DataManager.getInstance().getCurrentLogs().setDataTobeUse(tobeRegisterData.toString());


            // The start time is taken just before the native call, so only the register time is
            // added to the shared total, and only on success.
            long rankOneStartTime = System.currentTimeMillis();
            // Height is passed before width. A return of 0 means success; any other value is an
            // error code that is turned into text below.
            int regStatus = zeroCore.ios_qc_register(tobeRegisterData,
                    mainImage.getHeight(),
                    mainImage.getWidth(),
                    current_image_rank,
                    DataManager.getInstance().getStableBit(),
                    "",
                    DataManager.getInstance().getConfig().isEmbedded(),
                    old_publickey_tobe_revoke,
                    old_publickey_tobe_revoke_size,
                    isLast
                    ,true ///turn on the mix mode
                    , regMode
            );


            // Index 0 of the returned pair is the short error and index 1 the detailed one, with
            // unknown as the fallback text.
            String[] rocErrorMessage = Utils.getRocErroMessage(regStatus, "unknown");

            String error = rocErrorMessage[0];
            String detailedError = Utils.getRocErroMessage(regStatus, "unknown")[1];

            try {
                DataManager.getInstance().getCurrentLogs().setRankOneError(error);
            } catch (Exception e) {
                DLog.d(TAG, "ignore set data log value:" + e.getMessage());
            }
            cCoreCode = regStatus;
            if (regStatus != 0) {
                DLog.e(TAG, "error rankone at image rank: " + current_image_rank);

                regResult.result = false;
                regResult.error = error;
                regResult.detailError = detailedError;
                regResult.cCoreCode = cCoreCode;

            } else {
                regResult.result = true;
                regResult.error = null;
                regResult.detailError = "";

                DataManager.getInstance().totalRegisterRankOneTime += System.currentTimeMillis() - rankOneStartTime;

            }
            return regResult;
        }catch (Exception e) {
            e.printStackTrace();

            DLog.e(TAG,"Whole error at image "+ current_image_rank + " with exception:"+ e.getLocalizedMessage());
            regResult.result = false;
            regResult.error = e.getLocalizedMessage();
            return regResult;
        }
    }

    /**
     * Registers with the rank read from DataManager but reports ranks from the constructor
     * argument. With imageRankNum 3, success gives currentImageRank 3 and nextImageRank 4, and
     * failure gives 3 and 3.
     */
    public RegistrationResult execute()
    {
        try {
            RegistrationResult result = registrationFromCamera(data,DataManager.getInstance().imageRankNum);
            int nextImageRank = imageRankNum;
            DLog.d(TAG, "registrationFromCamera do in background regResult:" + result.result);
            if (result.result) //if good result
            {

                nextImageRank++;

            }

            result.currentImageRank = imageRankNum;
            result.nextImageRank = nextImageRank;
            return result;
        }catch (Exception e) {
            RegistrationResult result = new RegistrationResult();
            result.error = e.getMessage();
            result.result = false;
            result.currentImageRank = imageRankNum;
            result.nextImageRank = imageRankNum;
            return result;
        }
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
