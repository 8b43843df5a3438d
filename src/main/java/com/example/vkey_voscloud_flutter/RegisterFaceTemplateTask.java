package com.example.vkey_voscloud_flutter;

import android.os.AsyncTask;

import com.caldefen.biometric.ekyc.VBiometricBase;

/** Registers a face image for a CIF on the eKYC server off the main thread; the callback gets the status on it. */
public class RegisterFaceTemplateTask extends AsyncTask<byte[], Void, Integer> {
    private final VBiometricBase biometricSdk;
    private final String cif;
    private final IntCallback callback;

    public RegisterFaceTemplateTask(VBiometricBase biometricSdk, String cif, IntCallback callback) {
        this.biometricSdk = biometricSdk;
        this.cif = cif;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(byte[]... images) {
        return biometricSdk.registrationWithRawImage(cif, images[0]);
    }

    @Override
    protected void onPostExecute(Integer status) {
        callback.onResult(status);
    }
}
