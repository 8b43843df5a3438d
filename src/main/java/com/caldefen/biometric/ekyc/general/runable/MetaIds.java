/*
 * Nine constants naming document scan types; driver license, identity card and voter ID each come
 * in two variants.
 */
package com.caldefen.biometric.ekyc.general.runable;

public enum MetaIds {
    SCAN_TYPE_SOCIAL_SECURITY,
    SCAN_TYPE_DRIVER_LICENSE_V1,
    SCAN_TYPE_DRIVER_LICENSE_V2,
    SCAN_TYPE_IDENTIFY_CARD_V1,
    SCAN_TYPE_IDENTIFY_CARD_V2,
    SCAN_TYPE_POSTAL_ID,
    SCAN_TYPE_PASS_PORT,
    SCAN_TYPE_VOTER_ID_1,
    SCAN_TYPE_VOTER_ID_2,
}
