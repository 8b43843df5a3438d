/*
 * Like IScannerComplete, but faceScanComplete also receives a raw byte array beside map, image and
 * result.
 */
package com.galrilio.configurations;

import com.galrilio.internal.RotatedRGBImage;
import com.galrilio.map.ZeroMap;

public interface IZeroSearchComplete {
   void faceScanComplete(ZeroMap zeroMap, byte[] data, RotatedRGBImage image, Result result);
}
