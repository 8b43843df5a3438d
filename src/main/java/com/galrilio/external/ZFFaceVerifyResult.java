/*
 * Verification result whose ioBiometricError hides BaseOutput's field of that name, so reads
 * through a BaseOutput reference see a separate value.
 */
package com.galrilio.external;

import androidx.annotation.Nullable;

public class ZFFaceVerifyResult extends BaseOutput {
    @Nullable
    public Boolean isPassed;
    @Nullable
    public String internalZeroMap;
    @Nullable
    public BaseError ioBiometricError;
    @Nullable
    public byte[] faceHash;
    public int rocCoreCode;
    @Nullable
    public String registrationImprovementData;
}
