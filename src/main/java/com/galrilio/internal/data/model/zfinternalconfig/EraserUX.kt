/*
 * Options with a read-only enable flag and mutable sizes and glasses-check switch.
 */
package com.galrilio.internal.data.model.zfinternalconfig

class EraserUX (
     val enable:Boolean = true,
     var viewPortSize:Double = 0.9,
     var washingBallSize:Double = 0.3,
     var enableNormalGlassesCheck:Boolean = false
)
