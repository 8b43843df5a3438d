/*
 * Groups four optional URL strings, each null unless it is given.
 */
package com.caldefen.pelladex.expose

class VKIDUrlConfig (
        val udiAsUrl: String? = null,
        val tlaUrl: String? = null,
        val vTapUrl: String? = null,
        val tIUrl: String? = null
)
