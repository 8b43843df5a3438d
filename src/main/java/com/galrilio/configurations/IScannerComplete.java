/*
 * Callback whose faceScanComplete receives a ZeroMap, a RotatedRGBImage and a Result together.
 */
package com.galrilio.configurations;

import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.map.ZeroMap;

public interface IScannerComplete {
   void faceScanComplete(ZeroMap zeroMap, RotatedRGBImage image, Result result);
}
