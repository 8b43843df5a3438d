/*
 * Read-only flag for screen-record prevention, off by default.
 */
package com.galrilio.internal.data.model.zfinternalconfig

class PreventScreenRecord(enable: Boolean = false) {
    val enable: Boolean = enable
}
