/*
 * Names the two flows that view rendering can follow: registration and recovery.
 */
package com.galrilio.userguide;

/**
 * Process name.
 *
 */

public enum ViewRenderFlow {
    REGISTRATION,
    RECOVERY;
}
