/*
 * Callback that reports whether a liveness check passed.
 */
package com.galrilio.external;

public interface IZFLivenessCheck {
    void onCompletion(boolean isLivenessPassed);
}
