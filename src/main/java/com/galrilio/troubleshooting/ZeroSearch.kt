package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field defaults to an empty value, so a fresh instance holds no nulls.
 */
data class ZeroSearch(
    @JsonKey("error")
    var error: String = "",
    @JsonKey("searchType")
    var searchType: String = "",
    @JsonKey("algorithm")
    var algorithm:String = "",
    @JsonKey("responseLog")
    var responseLog: MutableList<String> = mutableListOf()
)
