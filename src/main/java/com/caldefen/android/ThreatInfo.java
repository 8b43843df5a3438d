package com.caldefen.android;

public final class ThreatInfo {

    /**
     * The threat active state. {1: active, 0: not active}
     */
    @com.google.gson.annotations.SerializedName("active")
    private int active;

    /**
     * The threat information description
     */
    @com.google.gson.annotations.SerializedName("info")
    private String info;

    /**
     * The threat name
     */
    @com.google.gson.annotations.SerializedName("name")
    private String name;

    /**
     * The threat type id
     */
    @com.google.gson.annotations.SerializedName("threat_type_id")
    private String threatTypeId;

    /**
     * The additional information regarding the threat.
     */
    @com.google.gson.annotations.SerializedName("additional_info")
    private String additionalInfo;

    public ThreatInfo(DetectedThreat threat) {
        if (null != threat) {
            // The threat active state. {1: active, 0: not active}
            this.active = threat.active ? 1 : 0;
            String infoSecondAttempt = (unscramble("").equalsIgnoreCase(threat.info)) ? threat.secondaryInfo : threat.info;

            // The threat information description. The secondary info is used when the primary info
            // matches the marker string.
            this.info = infoSecondAttempt;

            // The threat name
            this.name = threat.name;

            // The threat type id
            this.threatTypeId = threat.threatTypeId;

            // Map the additional information
            String scDevAddress = threat.scDevAddress;
            Boolean scOnDevice = threat.scOnDevice;
            this.additionalInfo = ProfileRecord.buildJson(this.threatTypeId, threat.info, scDevAddress, scOnDevice.booleanValue());
        }
    }

    public static String unscramble(String encodedString) {
        StringBuilder decodedString = new StringBuilder();
        for (int i = 0; i < encodedString.length(); i++) {
            char c = encodedString.charAt(i);
            decodedString.append((char) (i % 0xFFFF ^ 0x302F ^ c));
        }
        return decodedString.toString();
    }

}
