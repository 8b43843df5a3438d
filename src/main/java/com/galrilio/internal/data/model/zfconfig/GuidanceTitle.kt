/*
 * Holds guidance titles and two colors; defaults give three titles and "#FFFFFF" for both colors.
 */
package com.galrilio.internal.data.model.zfconfig

data class GuidanceTitle(
    var titles: Array<String> = arrayOf("Lighting Check", "Face Check", "Glass Check"),
    var unCheckcolor: String = "#FFFFFF",
    var checkedColor: String = "#FFFFFF"
)
