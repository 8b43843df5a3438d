/*
 * Callback whose onComplete receives one log text as a String.
 */
package com.galrilio.configurations;

public interface IZeroDebugLogCallback {
   void onComplete(String log);
}
