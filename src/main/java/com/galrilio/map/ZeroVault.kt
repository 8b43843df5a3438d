package com.galrilio.map

import com.galrilio.configurations.ResultCode
import com.galrilio.configurations.ZBException
import com.galrilio.internal.utility.manager.DLog

/**
 * Vault holding an internal map [ZeroMap] and its authentication session.
 */

class ZeroVault : IZeroVault {
    /**
     * represent that current instance is opened
     */
    private var _open = false
    private var internalZeroMap: ZeroMap? = null
    /**
     * marked when the customer data has been changed
     */
    private var dirty : Boolean = false
    /**
     * initialization the map data into existing or new instance
     * @param aMap the zero map you want to use. it must be authorized
     */

    @Throws(ZBException::class)
    override fun open(aMap: ZeroMap?): Boolean {
        DLog.d("ZeroVault", "open the currect open flag:$_open")
        // While open, the argument is ignored and the held map is kept.
        if (_open) return true
        // Stored before the checks, so a map rejected below stays held and close can still run.
        internalZeroMap = aMap
        if (internalZeroMap == null) {
            DLog.d("ZeroVault", "No zero map insert")
            throw ZBException(
                ResultCode.ZBNoZeroMapInsert.value,
                "No zero map insert"
            )
        }

        if (internalZeroMap != null && !internalZeroMap?.isCodeValidAndAuthorized()!!) {
            DLog.d("ZeroVault", "No zero map authenticated")
            throw ZBException(
                ResultCode.ZBNotAuthenticated.value,
                "No zero map authenticated"
            )
        }


        // Only reached when the map reports authorized.
        _open = true
        return true
    }

    /**
     * cleans the authentication session and the internal map inside the vault
     */

    @Throws(ZBException::class)
    override fun close() {
        // Throws whenever no map was ever stored, whether or not the vault is open.
        if (internalZeroMap == null) {
            throw ZBException(
                ResultCode.ZBNoZeroMapInsert.value,
                "No zero map insert"
            )
        }

        _open = false

        if (internalZeroMap != null) {
            internalZeroMap?.authorized = false
        }
        // The vault keeps the ZeroMap object, but that map's data is dropped and its session time
        // is set to now.
        internalZeroMap?.forceExpireAuthentication()
        DLog.d("ZeroVault", "close the current open flag:$_open")
    }

    /**
     * get the zero map code remaining valid time
     * @return Long value of time count down
     */

    fun codeValidRemaining(): Long {
        if (internalZeroMap != null) {
            return internalZeroMap?.getRemainCodeVaLid()!!
        }
        return 0
    }

    /**
     * get if the current session is valiated or not , return is a flag based internal flag
     * @return true if the vault is open, the map is authorized and the session has not expired
     */
    fun isAuthenticated(): Boolean {

        // A missing map gives null, which is treated as 0 below and so yields false.
        val remainingTime = if (internalZeroMap != null) internalZeroMap?.getRemainAuthenticationExpiredTime() else null
        DLog.d("ZeroVault", "isAuthenticated _open:$_open")
        DLog.d("ZeroVault", "isAuthenticated internalZeroMap?.authorized:" + internalZeroMap?.authorized)
        DLog.d("ZeroVault", "isAuthenticated remainingTime:$remainingTime")
        return if (_open) {
            internalZeroMap?.authorized == true && (remainingTime ?: 0) > 0
        }else false
    }

    /**
     * get the authentication session time remaining
     * @return count down of the authentication session
     */
    fun sessionRemainingTime(): Long {
        if (internalZeroMap != null) {
            return internalZeroMap?.getRemainAuthenticationExpiredTime()!!
        }

        return 0
    }

    /**
     * set when the authentication session of the internal map expires
     */
    @Throws(ZBException::class)
    fun setSessionExpired(unixTimeSpan: Long) {
        if (internalZeroMap == null) {
            throw ZBException(
                ResultCode.ZBNoZeroMapInsert.value,
                "No zero map insert"
            )
        }

        // && binds before ||, so this throws when the map is unauthorized or when the vault is not
        // authenticated. An already expired session cannot be extended here.
        if (internalZeroMap != null && !internalZeroMap?.isCodeValidAndAuthorized()!! || !isAuthenticated()) {
            throw ZBException(
                ResultCode.ZBNotAuthenticated.value,
                "ZeroMap code invalid"
            )
        }
        internalZeroMap?.setAuthenticationExpired(unixTimeSpan)
    }

    /**
     * get customer data in [ByteArray] inside zeromap
     * @return Read data in byte
     */
    fun getData(): ByteArray? {
        try {
            return internalZeroMap?.getCusomterData()
        } catch (exception: Exception) {
            throw exception
        }
    }

    /**
     * get customer data in [String] inside zeromap
     * @return Read data in String
     */
    fun getDataAsString(): String {
        // Invalid UTF-8 sequences become replacement characters instead of throwing.
        return String(getData() ?: ByteArray(0), Charsets.UTF_8)
    }
    /**
     * clears the customer data inside zeromap
     */
    fun emptyData() {
        // Writes 216 zero bytes, which getData then reads back as empty.
        internalZeroMap?.setCustomerProvisioned(ByteArray(0))
        dirty = true
    }


    /**
     * provision customer data up to maximum 216 bytes.
     * @param newData the data to be inserted into internal zeromap, the maximum length is 216 bytes
     *
     */
    fun setData(newData: ByteArray) {
        // With no map this does nothing, yet dirty is still set.
        internalZeroMap?.setCustomerProvisioned(newData)
        dirty = true
    }



    internal fun getZeroHashFromInternalMap():ByteArray?{
        return internalZeroMap?.zeroHash?.toByteArray()
    }


    companion object {
        @Throws(ZBException::class)
        fun open(map: ZeroMap): ZeroVault {
            // The vault is returned only after open succeeds. A ZBException reaches the caller
            // unchanged.
            val vault = ZeroVault()
            try {
                vault.open(map)
                return vault
            } catch (exception: ZBException) {
                throw exception
            }
        }
    }

}
