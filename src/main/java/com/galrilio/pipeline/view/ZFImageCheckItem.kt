/*
 * Holds one titled check entry with its type and a mutable passed flag.
 */
package com.galrilio.pipeline.view

data class ZFImageCheckItem(
    var checkedTitle: String,
    var passed: Boolean,
    var type: ZFImageCheckType
)
