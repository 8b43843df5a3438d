/*
 * Maps each MetaIds scan type to a fixed identifier string; the static getRequestObject keeps no
 * state and always returns a non-null value.
 */
package com.caldefen.biometric.ekyc.network;

import com.caldefen.biometric.ekyc.general.runable.MetaIds;

public class MetaidsProducer {
    public static String getRequestObject(MetaIds ids) {
        // Eight named scan types each get their own identifier, and any other constant falls
        // through to the default one; a null argument throws NullPointerException at this switch.
        switch (ids) {
            case SCAN_TYPE_IDENTIFY_CARD_V1:
                return "5a68d273-eda2-490f-80de-b420f677772f";
            case SCAN_TYPE_IDENTIFY_CARD_V2:
                return "708c9251-78e7-41e2-8524-d4869747afb1";
            case SCAN_TYPE_DRIVER_LICENSE_V1:
                return "74454f0a-d358-4cf6-9ec5-fc97074540c7";
            case SCAN_TYPE_DRIVER_LICENSE_V2:
                return "6c055322-567d-4d51-9676-ce6676deec12";
            case SCAN_TYPE_VOTER_ID_1:
                return "41cc6f20-b5ff-4a03-8179-fa6b8480db92";
            case SCAN_TYPE_VOTER_ID_2:
                return "06265c8f-781b-461f-87c8-82e513b5f50e";
            case SCAN_TYPE_POSTAL_ID:
                return "608554b1-00e6-40da-b01c-f6e88508243a";
            case SCAN_TYPE_PASS_PORT:
                return "b13f4a34-ee50-441a-b962-bd48900ea025";
            default:
                return "eefda2f8-60d3-421c-b599-b65f69fb9696";
        }
    }
}
