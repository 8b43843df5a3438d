/*
 * Holds an on/off switch and a frame count; it starts off, with numOfAcceptedFrames at 10.
 */
package com.galrilio.internal.data.model.zfconfig

data class MinimalAcceptFrames(
    var enable: Boolean = false,
    var numOfAcceptedFrames: Int = 10
)
