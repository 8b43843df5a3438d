/*
 * Maps Lifecycle.Event ordinals to switch case numbers, filling only ON_STOP and ON_RESUME and
 * leaving every other event at zero. The array is sized from values(), so each ordinal is a valid
 * index.
 */
package com.caldefen.android;

import androidx.lifecycle.Lifecycle;

final class LifecycleSwitchMap {
   private static long[] constants = new long[2];
   static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

   static {
      constants[0] = (long)698477203;
      constants[1] = (long)1593093399;
      $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];
      try {
         $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = (int)constants[0] ^ 0x29a1ea92;
      } catch (NoSuchFieldError e) {}
      // Each entry has its own guard, so a missing enum constant skips only that entry.
      try {
         $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = (int)constants[1] ^ 0x5ef4ad15;
      } catch (NoSuchFieldError e) {}
   }
}
