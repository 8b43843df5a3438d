/*
 * Single-method callback reporting a success flag together with a BaseError.
 */
package com.galrilio.external.interfaces;

import com.galrilio.external.BaseError;

@FunctionalInterface
public interface IOCompleteBlock extends BaseBlock {
    void onCompletion(boolean isSuccess, BaseError error);
}
