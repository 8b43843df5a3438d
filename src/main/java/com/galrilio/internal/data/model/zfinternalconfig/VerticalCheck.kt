/*
 * Holds an on/off switch, off by default, and rotation limits in degrees: 155 horizontal and 45
 * vertical unless given.
 */
package com.galrilio.internal.data.model.zfinternalconfig

class VerticalCheck(enable: Boolean = false,
                    horizontalRotationInDegreesThreshold: Int = 155,
                    verticalRotationInDegreesThreshold: Int = 45) {
    var enable: Boolean = enable
    var horizontalRotationInDegreesThreshold: Int = horizontalRotationInDegreesThreshold
    var verticalRotationInDegreesThreshold: Int = verticalRotationInDegreesThreshold
}
