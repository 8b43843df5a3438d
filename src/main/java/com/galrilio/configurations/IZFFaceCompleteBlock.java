/*
 * Callback whose onCompletion receives a ZeroMap paired with a ZFResult.
 */
package com.galrilio.configurations;

import com.galrilio.map.ZeroMap;
import com.galrilio.troubleshooting.ZFResult;

public interface IZFFaceCompleteBlock {
   void onCompletion(ZeroMap zeroMap, ZFResult result);
}
