/*
 * Single-method callback delivering buffer data, a public code, face hash and template bytes, a
 * BaseError and a success flag together.
 */
package com.galrilio.external.interfaces;

import com.galrilio.external.BaseError;
import com.galrilio.internal.data.model.IOBufferData;

@FunctionalInterface
public interface IORegisterCompleteBlock extends BaseBlock {
    void onCompletion(IOBufferData buffer,
                      String publicCode,
                      byte[] faceHash,
                      byte[] template,
                      BaseError error,
                      boolean isSuccess);
}
