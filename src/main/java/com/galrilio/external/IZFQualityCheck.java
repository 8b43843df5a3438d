/*
 * Callback giving a pass flag, message text, and hints to move closer or center the head.
 */
package com.galrilio.external;

public interface IZFQualityCheck {
    void onCompletion(String messageTitle,
                      String messageDetail,
                      boolean isQualityPassed,
                      boolean shouldMoveCloser,
                      boolean shouldCenterHead);
}
