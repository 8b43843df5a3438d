package com.caldefen.biometric.ekyc;

import com.caldefen.biometric.ekyc.general.runable.RequestType;

/**
 * Callbacks for requests sent to the eKYC server. onSuccess reports a sent request with its
 * RequestType, onError reports a failure, and onProcessItem reports progress while OCR data is
 * requested.
 */
public interface OnlineModeListener {
    /**
     * This method will be triggered when the data is successfully sent to the eKYCServer.<br>
     *
     * @param facialImage The facial image.
     * @param templateData The facial template in hexadecimal string.
     * @param requestType of the request, is it requesting transaction data or requesting ocr data from dot face.
     */
    void onSuccess(String facialImage, String templateData, RequestType requestType);

    /**
     * This method will be triggered in case of errors during the process of sending request to the eKYCServer.
     *
     * @param result The result of the eKYCServer request in String.
     * @param errorMessage The error message from the eKYCServer response, null if no error.
     */
    void onError(String result , String errorMessage);

    /**
     * This method will be called and triggered to show the processes for requesting OCR data.
     *
     * @param item The item that is waiting to get request.
     * @param processStatus The status of the process.
     */
    void onProcessItem(String item, String processStatus);
}
