/*
 * ZeroSearch carries search error, type, algorithm and response log lines, with empty defaults,
 * for Gson serialization.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

data class ZeroSearch(
    @SerializedName("error")
    var error: String = "",
    @SerializedName("searchType")
    var searchType: String = "",
    @SerializedName("algorithm")
    var algorithm:String = "",
    @SerializedName("responseLog")
    var responseLog: MutableList<String> = mutableListOf()
)
