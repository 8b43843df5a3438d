/*
 * Maps VGThreatPolicy ordinals to switch case numbers for QUIT_APP, DISABLE_APP, BLOCK_NETWORK and
 * ALERT_USER, and any other policy keeps zero. Three values are derived from the constants array
 * at class load, while ALERT_USER gets a plain literal. Each assignment sits in its own
 * NoSuchFieldError guard, so a policy missing at runtime only leaves its slot empty.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.model.VGThreatPolicy;

final class ThreatPolicySwitchMap {
   private static long[] constants = new long[3];
   static final int[] $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy;

   static {
      constants[0] = (long)1786207658;
      constants[1] = (long)1816024437;
      constants[2] = (long)554704400;
      $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy = new int[VGThreatPolicy.values().length];
      try {
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.QUIT_APP.ordinal()] = (int)constants[0] ^ 0x6a775dab;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.DISABLE_APP.ordinal()] = (int)constants[1] ^ 0x6c3e5577;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.BLOCK_NETWORK.ordinal()] = (int)constants[2] ^ 0x21101e13;
      } catch (NoSuchFieldError e) {}
      try {
         // This literal does not depend on the constants array, so ALERT_USER always maps to 4
         // when the constant exists.
         $SwitchMap$com$vkey$android$vguard$model$VGThreatPolicy[VGThreatPolicy.ALERT_USER.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
   }
}
