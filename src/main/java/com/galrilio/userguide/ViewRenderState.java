/*
 * Lists the render stages of the state machine; NONE means no stage.
 */
package com.galrilio.userguide;

/**
 * State Machine.
 *
 */
public enum ViewRenderState {
    STATE_PRE_REGISTRATION,
    STATE_REGISTRATION,
    STATE_REGISTRATION_ZERO_SEARCH,
    STATE_VERIFY,
    NONE
}
