/*
 * Mutable recovery switch, off unless enabled at construction or later.
 */
package com.galrilio.internal.data.model.zfinternalconfig

class Recovery(enable: Boolean = false) {
    var enable: Boolean = enable
}
