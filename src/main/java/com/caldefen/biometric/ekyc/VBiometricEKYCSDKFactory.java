package com.caldefen.biometric.ekyc;

import android.content.Context;

/**
 *
 * VBiometric Factory class, This will provide an instance of VBiometricEKYCSDKImpl object.
 *
 */
public class VBiometricEKYCSDKFactory {

    public VBiometricEKYCSDKFactory() {
    }

    /**
     * Get an VBiometricEKYCSDKImpl object.
     *
     * @param context : Application context
     * @return VBiometricEKYCSDKImpl : returns an instance of VBiometricEKYCSDKImpl
     */
    public static VBiometricEKYCSDKImpl getInstance(Context context) {
        // Every call goes straight to VBiometricEKYCSDKImpl.create. This factory keeps no state or
        // instance of its own.
        return VBiometricEKYCSDKImpl.create(context);
    }
}
