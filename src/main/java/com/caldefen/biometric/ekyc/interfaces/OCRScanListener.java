/*
 * Parcelable callback contract for a document scan, which reports a passport result with its NFC
 * key, a result of type n, or an integer error code.
 */
package com.caldefen.biometric.ekyc.interfaces;

import android.os.Parcelable;

import com.bribetra.dot.document.autocapture.n;
import com.caldefen.biometric.ekyc.http.dto.v3.NFCkey;

public interface OCRScanListener extends Parcelable {

    void onPassportSuccess(int resultCode, NFCkey nfcKey);

    void onOCRSuccess(int resultCode, n ocrResult);

    void onError(int errorCode);
}
