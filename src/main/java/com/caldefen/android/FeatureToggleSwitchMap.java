/*
 * Builds a lookup from FeatureName ordinals to switch case numbers. Only OVERLAY_DETECTION
 * receives a value, derived from constants[0], and every other slot stays zero.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.FeatureToggleManager;

public final class FeatureToggleSwitchMap {
   private static long[] constants = new long[1];
   public static final int[] $SwitchMap$com$vkey$android$vguard$FeatureToggleManager$FeatureName;

   static {
      constants[0] = (long)1799358785;
      $SwitchMap$com$vkey$android$vguard$FeatureToggleManager$FeatureName = new int[FeatureToggleManager.FeatureName.values().length];
      // Catching NoSuchFieldError lets the table still load if that enum constant does not exist
      // at runtime.
      try {
         $SwitchMap$com$vkey$android$vguard$FeatureToggleManager$FeatureName[FeatureToggleManager.FeatureName.OVERLAY_DETECTION.ordinal()] = (int)constants[0] ^ 0x6b400940;
      } catch (NoSuchFieldError e) {}
   }
}
