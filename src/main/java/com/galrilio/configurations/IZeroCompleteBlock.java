/*
 * Callback whose onCompletion delivers a ZeroMap together with a Result.
 */
package com.galrilio.configurations;

import com.galrilio.map.ZeroMap;

public interface IZeroCompleteBlock {
   void onCompletion(ZeroMap zeroMap, Result result);
}
