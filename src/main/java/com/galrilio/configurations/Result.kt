/*
 * Carries a status code, message and progress percentage, plus mutable payload fields that all
 * start empty.
 */
package com.galrilio.configurations

class Result(code: Int, message: String, progress: Int = 100) {
    /**
     * These initial values are replaced by the constructor arguments in init.
     */
    var code : Int = 1
    var message : String = ""
    var progress : Int = 100
    var additionalData : MutableList<String> = mutableListOf()
    var queryMap : String = ""
    var recoveryMap : String = ""
    var compositeFeatures : String = ""
    var registeredImage : ByteArray = byteArrayOf()

    init {
        this.code = code
        this.message = message
        this.progress = progress
    }
}
