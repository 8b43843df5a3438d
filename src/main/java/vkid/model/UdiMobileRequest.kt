/*
 * A request body with one private string, which Gson serializes under the key udi_mobile.
 */
package vkid.model

import com.google.gson.annotations.SerializedName

internal class UdiMobileRequest(
    @SerializedName("udi_mobile") private val udiMobile: String,
)
