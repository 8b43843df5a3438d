package com.caldefen.biometric.ekyc;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.biometric.ekyc.http.dto.v3.OcrDataResponse;
import com.caldefen.biometric.ekyc.interfaces.FaceAutoCaptureListener;
import com.caldefen.biometric.ekyc.interfaces.OCRScanListener;
import com.caldefen.biometric.ekyc.network.model.EKYCRequestParams;

import java.util.List;

/*
*
* VBiometricBase interface.
            
*/
public interface VBiometricBase {

    /**
     * Get the Mobile hardware ID.
     * @return mobile device hardware ID.
     */
    String getHardwareID();

    /**
     * Initialization of DOT face SDK.
     */
    void initializeDotFace();

    /**
     * This will handle the adding of new user to enrol the mobile device.
     * @param userName new username to enrol the mobile device with.
     * @return integer value of the new user store, if value is 1, successful user enrolment.
     */
    int registrationWithTemplateImage(String userName, byte[] faceImageTemplate);

    /**
     * This will handle the adding of new user to enrol the mobile device.
     * @param userName new username to enrol the mobile device with.
     * @return integer value of the new user store, if value is 1, successful user enrolment.
     */
    int registrationWithRawImage(String userName, byte[] firstFacialImage);

    /**
     * This will handle the listing of user ID of enrolled user in the mobile device.
     * @return a list of user ID that is already enrolled.
     */
    String[] listFacialUsers();

    /**
     * This will check if the user ID is already exists.
     * @param userID user ID to check if exists to enrol the mobile device.
     * @return false if not exists, true if exists.
     */
    boolean isUserExists(int userID);

    /**
     * This will handle the additional information such as transactionID to eKYC server along with facial data.
     * @param transactionId transaction ID used to request transaction data from eKYC server.
     * @param longitude longitude for location data in transaction data.
     * @param latitude latitude for location data in transaction data.
     * @return integer value of the request to eKYC server, 1 for successful request.
     */
    int requestTransactionData(String transactionId, float longitude, float latitude);

    /**
     * This will handle the additional information such as transactionID to eKYC server along with facial data.
     *
     * @param transactionId transaction ID used to request transaction data from eKYC server.
     * @param longitude     longitude for location data in transaction data.
     * @param latitude      latitude for location data in transaction data.
     * @return integer value of the request to eKYC server, 1 for successful request.
     */
    int requestEnrolmentData(String transactionId, float longitude, float latitude, String firstName, String lastName, String mobileNo, List<Bitmap> id_cards);

    /**
     * Takes all request inputs in one EKYCRequestParams object and returns an int status.
     */
    int requestMatchingWithTemplate(EKYCRequestParams ekycRequestParams);

    /**
     * Same shape as requestMatchingWithTemplate. Note that the parameter is named
     * eKYCRequestParams here.
     */
    int requestMatchingWithImage(EKYCRequestParams eKYCRequestParams);

    int validateEPassport(String documentNumber, String dateOfExpiry);

    /**
     * Hands the listener over after returning to online mode. Results then arrive through
     * OnlineModeListener, not a return value.
     */
    public void resumeOnline(OnlineModeListener listener);

    /**
     * Unlike the int-returning request methods, this returns the OCR response object directly
     * instead of reporting through a listener.
     */
    OcrDataResponse requestOcrDataWithRawImage(String apiKey, byte[] rawImage, String inputImageType, String secretKey);

    /**
     * Returns void. The scan outcome reaches the caller only through detectCallback.
     */
    void OCRScan(Boolean clearSrcImage, AppCompatActivity activity, final OCRScanListener detectCallback);

    /**
     * callback interface for face auto capture.
     *
     * @param activityContext : Activity context
     * @param callback        : Callback listener
     */
    void faceAutoCapture(AppCompatActivity activityContext, FaceAutoCaptureListener callback);

    int setLivenessTimeout(int seconds);

    void forceSynceLog();

    /**
     * FET and FTT are passed as raw byte arrays, and the result is a float.
     */
    float faceMatching(byte[] FET, byte[] FTT);

    void onPause();

    /**
     * There are two onResume overloads, one with a Context and one without. Implementers must
     * provide both.
     */
    void onResume(Context context);

    void onResume();

    void onDestroy();

    String generateCIF();

    /**
     * The server URL and the logger base URL are set separately. Changing one does not change the
     * other.
     */
    void setEkycServer(String serverUrl);

    void setConfiguration(VGuardFactory.Builder builder);

    void setupBiometrics(boolean mIsFrontBackEnabled, boolean mEnableVguard);

    /**
     * Maps a float score to a float rate. It has no side effects visible in this signature.
     */
    float matchScoreToMatchRate(float matchScore);

    
    void setLoggerBaseUrl(String baseUrl);

    /**
     * set Facial liveness threshold
     * @param livenessThreshold the desired threshold value.
     * @return updateResult, 1 if update successful, 0 if update failed.
     */
    int setFacialLivenessThold(float livenessThreshold);

    /*
     * set Facial matching score threshold
     * @param matchingThreshold the desired threshold score.
     * @return updateResult, 1 if update successful, 0 if update failed.
     */
    int setFacialMatchingThold(float matchingThreshold);
}
