/*
 * Single-method callback delivering template bytes, a public code, a BaseError, a rotated RGB
 * image and an integer error code together.
 */
package com.galrilio.external.interfaces;

import com.galrilio.external.BaseError;
import com.galrilio.internal.RotatedRGBImage;

@FunctionalInterface
public interface IOVerifyCompleteBlock extends BaseBlock {
    void onCompletion(byte[] template,
                      String publicCode,
                      BaseError error,
                      RotatedRGBImage previewedBitmap,
                      int rocCoreErrorCode);
}
