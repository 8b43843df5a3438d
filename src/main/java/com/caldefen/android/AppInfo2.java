package com.caldefen.android;

import json.JsonKey;

public class AppInfo2 {
   @JsonKey("app_bundle_id")
   public String bundleId;
   @JsonKey("app_signatory_hash")
   public String signatoryHash;
   @JsonKey("vtap_ver")
   public String vtapVersion;
   @JsonKey("ta_otp_ver")
   public String otpVersion;
   @JsonKey("ta_pki_ver")
   public String pkiVersion;
   @JsonKey("vg_ver")
   public String vgVersion;
   @JsonKey("additional_info")
   public String additionalInfo;
   private static long[] keys = new long[4];

   static {
      keys[0] = 436790058L;
      keys[1] = 999081488L;
      keys[2] = 1645566181L;
      keys[3] = 1522975846L;
   }
}
