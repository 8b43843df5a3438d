package com.galrilio.map

import com.galrilio.GalriLioModule
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.Constant
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import java.util.Date
import java.util.UUID
import java.util.regex.Pattern

/**
 * Map is used as internal storage.
 */

open class ZeroMap(private val zeroCore: ZeroCore = GalriLioModule.provideZeroCore()) : IZeroMap<String> {
    private val TAG = ZeroMap::class.java.simpleName

    /**
     * Keyword for expired date, the value is a long type date
     */
    private var codeValidUntil = -1L


    /**
     * Keyword for authentication expired, will expire after it is opened after some time
     */

    private var authenticationExpires = -1L

    /**
     *  represent whether instance is authenticated
     */
    internal var authorized: Boolean = false

    /**
     * represent the internal map data
     */
    internal var internalMap: ByteArray? = null
    private var dirty : Boolean = false
    private var orgUuid: UUID? = null
    internal var zeroHash: ZeroHash? = null
    constructor(aMap: ByteArray?, zeroCore: ZeroCore = GalriLioModule.provideZeroCore()) : this(zeroCore) {
        DLog.d(TAG, "ZeroMap constructor aMap:"+aMap)
        if (aMap != null) {
            // A 384-byte map switches the shared config to embedded before the expiry is read, so
            // the read below uses that setting. Nothing in this class turns the flag back off.
            if (aMap.size == 384){
                DataManager.getInstance().config.setEmbedded(true)
            }
            internalMap = aMap
            // Only set when a map is given. Without one, codeValidUntil stays -1 and
            // getRemainCodeVaLid is negative.
            codeValidUntil = zeroCore.get_expiration_date(aMap, aMap.size, DataManager.getInstance().config.isEmbedded)
            DLog.d(TAG, "constructor hash:"+(zeroHash?.faceHash))
        }
    }


    /**
     * get current zero map code valid date
     * @return unixtimestamp format value
     */

    fun getZeroCodeValidUntil(): Long {
        // Read again from the current internalMap on every call rather than taken from
        // codeValidUntil. When there is no map, null is passed with size 0.
        return zeroCore.get_expiration_date(internalMap, internalMap?.size ?:0, DataManager.getInstance().config.isEmbedded)
    }

    /**
     * set the time when the authentication session of the internal map instance expires
     */

    internal fun setAuthenticationExpired(authenticationExpired: Long) {
        authenticationExpires = Utils.getUnixTimeStamp(authenticationExpired)
    }

    internal fun setCodeValidUntil(codeValidUntil: Long) {
        DLog.d(TAG, "temporary not calling setCodeValidUntil")
    }

    internal fun forceExpireAuthentication() {
        // Moving the expiry to now makes the remaining session time zero or less. Dropping the map
        // makes later reads act on null.
        authenticationExpires = Utils.getUnixTimeStamp(java.util.Date().time)
        internalMap = null
    }


    internal fun getCusomterData(): ByteArray {
        var finalDataSize = 0
        var customerData: ByteArray? = zeroCore.get_customer_data(internalMap)
        // A missing customer payload is treated as empty, so the result is never null.
        if (customerData == null) {
            customerData = ByteArray(0)
        }
        finalDataSize = customerData.size
        DLog.d(TAG, " finalDataSize before unpad:" + finalDataSize)
        // Removes the trailing zero padding added by setCustomerProvisioned. For example, [0x41,
        // 0x42, 0, 0] becomes [0x41, 0x42]. Real trailing zero bytes in a payload are removed too.
        while (finalDataSize > 0 && customerData[finalDataSize - 1] == 0.toByte()) {
            finalDataSize--
        }
        DLog.d(TAG, " finalDataSize after unpad:" + finalDataSize)
        val customerDataWithoutPad = ByteArray(finalDataSize)
        for (index in 0..finalDataSize - 1) {
            customerDataWithoutPad[index] = customerData[index]
        }
        return customerDataWithoutPad
    }

    fun hasCustomerData():Int {
        // Counts the raw, still padded size, or 0 when there is no payload. Zero padding therefore
        // counts as data here.
        val dataRaw = zeroCore.get_customer_data(internalMap)
        var width = 0
        if (dataRaw != null ) {
            width = dataRaw.size
        }
        return width
    }
    /**
     * Get whether the current instance is authorized
     * @return true if current instance is authorized
     */
    fun isCodeValidAndAuthorized(): Boolean {
        val nowTimeStampUnix = Utils.getUnixTimeStamp(java.util.Date().time)
        return authorized
    }

    /**
     * Get current the remain code valid time from current unixtimestamp to internal map zero code
     * @return Long Unixtimstamp
     */

    internal fun getRemainCodeVaLid(): Long {
        val nowTimeStampUnix = Utils.getUnixTimeStamp(java.util.Date().time)
        return codeValidUntil - nowTimeStampUnix
    }

    /**
     * Get current the remain authenticate session time from current unixtimestamp start from when internal map are opened
     * @return Long Unixtimstamp
     */
    internal fun getRemainAuthenticationExpiredTime(): Long {
        val nowTimeStampUnix = Utils.getUnixTimeStamp(java.util.Date().time)
        // authenticationExpires is -1 until it is set, so before that the result is negative.
        return authenticationExpires - nowTimeStampUnix
    }

    /**
     * Get internal zero hash stored inside the instance
     * @return value of zero hashcode
     */
    fun getEntropy(): String {
        val hash  = zeroHash?.faceHash ?: ""
        DLog.d(TAG, "getEntropy start")
        val byteHash = zeroHash?.toByteArray() ?: ByteArray(0)
        var outputLength = byteHash.size
        // The hex form is used only when exactly 16 bytes remain after trailing zeros are trimmed.
        // For example, 32 bytes with the last 16 zero give 32 hex characters. Any other length
        // falls back to faceHash, or "" when there is no hash.
        while (outputLength > 0 && byteHash[outputLength -1].toInt() == 0 ){
            outputLength--
        }
        var finalResult:String = hash
        if (outputLength == 16){
            DLog.d(TAG, "getEntropy outputLength :$outputLength")
            val subArray = byteHash.copyOfRange(0, outputLength)
            @Suppress("detekt.CryptographicPrimitivesBlacklist")
            finalResult = encodeToHex(subArray)
        }
        DLog.d(TAG, "getEntropy finalResult length :${finalResult.length}")
        return finalResult
    }

    /**
     * Get the organization uuid inside the internal map data
     * @return value
     */
    fun getUUID(): UUID? {
        // Parsed again on every call. UUID.fromString throws IllegalArgumentException on a
        // malformed string.
        orgUuid = UUID.fromString(zeroCore.get_organization_uuid(internalMap))
        return orgUuid
    }


    /**
     * return the raw public key generated from the zero hash.
     */
    fun getRawPublic(): ByteArray? {
        val seed =  this.zeroHash?.faceHash ?: ""
        DLog.d(TAG, "getRawPublic tobe use hash")
        val byteHash =  zeroHash?.toByteArray() ?: ByteArray(0)
        // With no hash, an empty array and length 0 are passed.
        val result = zeroCore.io_generate_raw_public_key(byteHash,zeroHash?.toByteArray()?.size ?: 0, Constant.DEFAULT_CURVE_NAME)
        return result
    }

    fun getRegistrationBits() : ByteArray {
        return zeroCore.get_active_registration_bit(internalMap) ?: ByteArray(0)
    }


    /**
     * convert instance binary value into output raw data, it can be write to another storage
     * @return  the array data of content inside the instance .
     */

    fun getData(): ByteArray? {
        // Returns the stored array itself, so changes by the caller affect this map.
        return internalMap
    }

    /**
     * provision customer data it can have maximum 216 bytes
     * @param customerData the data to be inserted into internal zeromap, the maximum length is 216 bytes
     *
     */
    internal fun setCustomerProvisioned(customerData: ByteArray) {
        // Always exactly 216 bytes. Shorter input is zero-padded, so 5 bytes become 5 bytes plus
        // 211 zeros. Longer input is cut to its first 216 bytes.
        var fixCustomerData = ByteArray(216)
        for (index in 0..216 - 1) {
            if (index >= customerData.size) {
                fixCustomerData[index] = 0
            } else {
                fixCustomerData[index] = customerData[index]
            }
        }
        // The map returned by set_customer_data replaces internalMap.
        internalMap = zeroCore.set_customer_data(internalMap, fixCustomerData)
    }

    open override fun write(): String? {
        DLog.d(TAG,"decorator pattern write")
       return internalMap?.let {
           encodeBase64(it)
       }
    }

    open override fun read(content: String?): ByteArray? {
        DLog.d(TAG,"decorator pattern read with String content:$content")
        // A string made only of hex digits is decoded as hex, and anything else, including "", as
        // Base64. A Base64 string that happens to contain only hex digits is therefore read as
        // hex.
        val isHex = Pattern.matches("^\\p{XDigit}+\$", content ?: "")
        DLog.d(TAG,"decorator pattern read with String content isHex:$isHex")
        var myMap : ByteArray? = null
        if (isHex){
            DLog.d(TAG,"decorator pattern read decode data from isHex")
            myMap = content?.let { decodeFromHex(it) }
        }else {
            DLog.d(TAG,"decorator pattern read decode data from base64")
            myMap = content?.let { decodeBase64(it) }
        }
        if (myMap != null) {
            // Only an 800-byte result replaces internalMap. Other sizes are still returned but not
            // stored.
            if (myMap.size == 800) {
                internalMap = myMap
            }
        }
        return myMap
    }

}
