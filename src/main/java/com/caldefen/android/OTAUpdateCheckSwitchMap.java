/*
 * Builds a table from each OTAUpdateCheck constant's ordinal to an int case number, for switch
 * statements over that enum. Each entry comes from XORing a stored key with a fixed literal;
 * ordinals that get no assignment keep the default 0.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.OTAUpdateCheck;

public final class OTAUpdateCheckSwitchMap {
    private static long[]
            xorKeys = new long[5];
    public static final int[] $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck;
    
            static {
        xorKeys[0] = 1672656128;
        xorKeys[1] = 1386375858;
        xorKeys[2] = 1286732598;
        xorKeys[3] = 1733926175;
        xorKeys[4] = 1733305258;
        // Maps each OTAUpdateCheck constant to its case index, skipping constants missing at runtime
        $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck = new int[OTAUpdateCheck.values().length];
        try {
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[OTAUpdateCheck.SIGNATURE.ordinal()] = (int) xorKeys[0]
                    ^ 0x63b2b501;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[OTAUpdateCheck.PROFILE.ordinal()] = (int) xorKeys[1]
                    ^ 0x52a26ab0;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[OTAUpdateCheck.FIRMWARE.ordinal()] = (int) xorKeys[2]
                    ^ 0x4cb1fb35;
        } catch (NoSuchFieldError e) {}
    }}
