/*
 * Holds a face hash as hex text. witnessCodeString reruns Utils.sha256 on each read, so it follows
 * changes to faceHash, and toByteArray decodes the hex.
 */
package com.galrilio.map

import com.galrilio.internal.utility.Utils

class ZeroHash(
    var faceHash:String
)
{
    //zeroHash  转  sha256 string
    val witnessCodeString:String
        get() = Utils.sha256(faceHash)

    //zerohash   转  byteArray
    fun toByteArray(): ByteArray{
        return decodeFromHex(faceHash)
    }
    override fun toString(): String {
        return "ZeroHash{" +
                "faceHash='" + faceHash + '\'' +
                '}'
    }
}
