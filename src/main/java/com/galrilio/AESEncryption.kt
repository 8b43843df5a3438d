/*
 * Wraps a ZeroVault so that AES encryption and decryption use the key the vault derives from its
 * inserted map, and forwards open and close to that vault. Each operation first requires a
 * non-null, authenticated vault, then fetches the key from it and passes key, data and a ZeroCore
 * to EncryptionUtil.
 */
package com.galrilio

import com.galrilio.configurations.ResultCode
import com.galrilio.configurations.ZBException
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.map.EncryptionUtil
import com.galrilio.map.IZeroVault
import com.galrilio.map.ZeroMap
import com.galrilio.map.ZeroVault

class AESEncryption(var internalVault: ZeroVault?) : IZeroVault {
    private val TAG = AESEncryption::class.java.simpleName
    private fun aesDecrypt(data: ByteArray, zeroCore: ZeroCore = GalriLioModule.provideZeroCore()): ByteArray {
        // A missing vault and an unauthenticated vault raise different result codes, and they are
        // checked in this order.
        if (internalVault == null) throw ZBException(
            ResultCode.ZBNoZeroVaultInsert.value,
            "No zero vault inserted"
        )
        if (!internalVault!!.isAuthenticated()) {
            throw ZBException(ResultCode.ZBNotAuthenticated.value, "Invalid map inserted")
        }
        val encryptionKey = internalVault!!.getZeroHashFromInternalMap()
        DLog.d(TAG, "aesDecrypt")
        // EncryptionUtil.aesDecrypt takes the key first, while the aesEncrypt call below takes the
        // data first.
        return EncryptionUtil.aesDecrypt(encryptionKey, data, zeroCore)
    }

    private fun aesEncrypt(data: ByteArray, zeroCore: ZeroCore = GalriLioModule.provideZeroCore()): ByteArray {
        if (internalVault == null) throw ZBException(
            ResultCode.ZBNoZeroVaultInsert.value,
            "No zero vault inserted"
        )
        if (!internalVault!!.isAuthenticated()) {
            throw ZBException(ResultCode.ZBNotAuthenticated.value, "Invalid map inserted")
        }
        val encryptionKey = internalVault!!.getZeroHashFromInternalMap()
        DLog.d(TAG, "aesEncrypt")
        return EncryptionUtil.aesEncrypt(data, encryptionKey, zeroCore)
    }

    override fun close() {
        // With no vault set, close does nothing.
        internalVault?.close()
    }

    override fun open(map: ZeroMap): Boolean {
        // With no vault set, open returns false instead of throwing.
        return internalVault?.open(map) ?: false
    }

}
