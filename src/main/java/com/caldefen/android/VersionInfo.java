package com.caldefen.android;

import json.JsonKey;

public final class VersionInfo {
   @JsonKey("")
   private String primaryVersion;
   @JsonKey("vos_processor_ver")
   private String vosProcessorVersion;
   @JsonKey("tisf_ver")
   private String tisfVersion;
   private static long[] keys = new long[3];

   public VersionInfo(String primaryVersion, String vosProcessorVersion, String tisfVersion) {
      this.primaryVersion = primaryVersion;
      this.vosProcessorVersion = vosProcessorVersion;
      this.tisfVersion = tisfVersion;
   }

   static {
      keys[0] = 77151779L;
      keys[1] = 1786959257L;
      keys[2] = 195668997L;
   }
}
