package com.caldefen.android;

import json.JsonKey;

public final class ClientInfo {
   @JsonKey("app_info")
   public AppInfo2 appInfo;
   @JsonKey("ad_hash")
   public String adHash;
   @JsonKey("customer_id")
   public String customerId;
   @JsonKey("device_id")
   public String deviceId;
   private static long[] keys = new long[4];

   static {
      keys[0] = 1371751491L;
      keys[1] = 133723684L;
      keys[2] = 1173552727L;
      keys[3] = 2000934668L;
   }
}
