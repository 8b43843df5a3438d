/*
 * Mutable reporting switch, off by default, with level "ErrorOnly".
 */
package com.galrilio.internal.data.model.zfinternalconfig

class AutoReporting(
    var enable:Boolean = false,
    var level:String = "ErrorOnly"
)
