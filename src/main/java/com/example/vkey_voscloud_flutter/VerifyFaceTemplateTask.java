package com.example.vkey_voscloud_flutter;

import android.os.AsyncTask;

import com.caldefen.biometric.ekyc.VBiometricBase;
import com.caldefen.biometric.ekyc.network.model.EKYCRequestParams;

/** Matches a face image against a CIF's registered face for a transaction off the main thread. */
public class VerifyFaceTemplateTask extends AsyncTask<byte[], Void, Integer> {
    private final VBiometricBase biometricSdk;
    private final String cif;
    private final String transactionId;
    private final IntCallback callback;

    public VerifyFaceTemplateTask(VBiometricBase biometricSdk, String cif, String transactionId, IntCallback callback) {
        this.biometricSdk = biometricSdk;
        this.cif = cif;
        this.transactionId = transactionId;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(byte[]... images) {
        EKYCRequestParams params = new EKYCRequestParams();
        params.setCif(cif);
        params.setTransactionId(transactionId);
        params.setImgData(images[0]);
        return biometricSdk.requestMatchingWithImage(params);
    }

    @Override
    protected void onPostExecute(Integer status) {
        callback.onResult(status);
    }
}
