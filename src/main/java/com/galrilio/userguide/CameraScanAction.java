/*
 * Lists the actions a camera scan screen can request, from registration and verification to
 * timeouts, cancellation and search.
 */
package com.galrilio.userguide;

public enum CameraScanAction {
    START_REGISTER,
    BACK,
    DISMISS,
    START_VERIFY,
    START_ID_CARD_IMAGE_VERIFY,
    QUALITY_CHECK,
    PREFLIGHT_CHECK ,
    START_REGISTER_REFACTOR,
    REGISTRATION_TIMEOUT,
    REGISTRATION_CANCELED,
    SEARCH_REQUEST;

}
