package com.caldefen.android.vguard;

/** The SDK's switchable features. */
public final class FeatureToggleManager {
    public enum FeatureName { OVERLAY_DETECTION }
}
