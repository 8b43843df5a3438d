/*
 * Wraps a ZeroVault and uses the key it derives from an inserted, authenticated map for
 * elliptic-curve operations on the configured curve: exporting a PEM public key, deriving a shared
 * secret with a peer, signing, checking signatures and generating a CSR. Every operation runs the
 * same guard before calling the matching ZeroCore method. It throws ZBNoZeroVaultInsert when no
 * vault is set and ZBNotAuthenticated when the vault reports it is not authenticated. open and
 * close only forward to the vault.
 */
package com.galrilio

import com.galrilio.configurations.ResultCode
import com.galrilio.configurations.ZBException
import com.galrilio.external.IODistinguishedName
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.Constant
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.map.IZeroVault
import com.galrilio.map.ZeroMap
import com.galrilio.map.ZeroVault

class ECCrypto @JvmOverloads constructor(
    private var internalVault: ZeroVault? = null,
    private var curveName: String = Constant.DEFAULT_CURVE_NAME
) :
    IZeroVault {
    private val TAG = ECCrypto::class.java.simpleName

    /**
     * To generate the public key
     */
    private fun generatePublicKey(zeroCore: ZeroCore = GalriLioModule.provideZeroCore()): String {
        if (internalVault == null) throw ZBException(
            ResultCode.ZBNoZeroVaultInsert.value,
            "No zero vault inserted"
        )
        if (!internalVault!!.isAuthenticated()) {
            throw ZBException(ResultCode.ZBNotAuthenticated.value, "Invalid map inserted")
        }
        val encryptionKey = internalVault!!.getZeroHashFromInternalMap()
        DLog.d(
            "ZeroFaceScanner.TAG",
            "generatePublicKey curveName:" + curveName
        )
        // A null key is passed with length 0 instead of failing here.
        val publicKeyResult = zeroCore.public_key_pem(
            encryptionKey, encryptionKey?.size ?: 0,
            curveName
        )
        DLog.d("ZeroFaceScanner.TAG", "generatePublicKey publicKeyResult:" + publicKeyResult)
        return publicKeyResult
    }

    /**
     * To share secret key share
     */
    private fun shareSecretKey(
        peerPublicKey: String,
        zeroCore: ZeroCore = GalriLioModule.provideZeroCore()
    ): ByteArray {
        if (internalVault == null) throw ZBException(
            ResultCode.ZBNoZeroVaultInsert.value,
            "No zero vault inserted"
        )
        if (!internalVault!!.isAuthenticated()) {
            throw ZBException(ResultCode.ZBNotAuthenticated.value, "Invalid map inserted")
        }
        val encryptionKey = internalVault!!.getZeroHashFromInternalMap()
        DLog.d(
            "ZeroFaceScanner.TAG",
            "shareSecretKey curveName:" + curveName
        )
        // Derives the shared secret from this vault's key and the peer's public key string on the
        // same curve.
        return zeroCore.share_secret_key_generate(encryptionKey, peerPublicKey, curveName)
    }

    /**
     * To sign the data and return signature
     */
    @JvmOverloads
    fun signData(data: ByteArray?, zeroCore: ZeroCore = GalriLioModule.provideZeroCore()): ByteArray? {
        if (internalVault == null) throw ZBException(
            ResultCode.ZBNoZeroVaultInsert.value,
            "No zero vault inserted"
        )
        if (!internalVault!!.isAuthenticated()) {
            throw ZBException(ResultCode.ZBNotAuthenticated.value, "Invalid map inserted")
        }
        val encryptionKey = internalVault!!.getZeroHashFromInternalMap()
        DLog.d(
            "ZeroFaceScanner.TAG",
            "eccSign curveName:" + curveName
        )
        // A null data array is passed with length 0, so signing an absent payload still reaches
        // ZeroCore.
        return zeroCore.ecc_sign(encryptionKey, data, data?.size ?: 0, curveName)
    }

    /**
     * To verify the data
     */
    private fun verifyData(
        data: ByteArray?,
        signature: ByteArray?,
        publicKey: String,
        zeroCore: ZeroCore = GalriLioModule.provideZeroCore()
    ): Boolean {
        if (internalVault == null) throw ZBException(
            ResultCode.ZBNoZeroVaultInsert.value,
            "No zero vault inserted"
        )
        if (!internalVault!!.isAuthenticated()) {
            throw ZBException(ResultCode.ZBNotAuthenticated.value, "Invalid map inserted")
        }
        val encryptionKey = internalVault!!.getZeroHashFromInternalMap()
        DLog.d(
            "ZeroFaceScanner.TAG",
            "eccVerify"
        )
        // A null signature or null data is sent with length 0.
        val result = zeroCore.ecc_verify(
            publicKey,
            signature,
            signature?.size ?: 0,
            data,
            data?.size ?: 0
        )
        DLog.d("ZeroFaceScanner.TAG", "eccVerify result:" + result)
        // ZeroCore reports a valid signature as 0, so any other value, such as a nonzero error
        // code, yields false.
        return result == 0
    }

    override fun close() {
        internalVault?.close()
    }

    /**
     * To generate the certificate signing request
     */
    @JvmOverloads
    fun generateCSR(
        dn: IODistinguishedName,
        zeroCore: ZeroCore = GalriLioModule.provideZeroCore()
    ): String {
        // This check sits outside the try block, so a missing vault keeps the ZBNoZeroVaultInsert
        // code.
        if (internalVault == null) throw ZBException(
            ResultCode.ZBNoZeroVaultInsert.value,
            "No zero vault inserted"
        )
        try {
            if (!internalVault!!.isAuthenticated()) {
                throw ZBException(ResultCode.ZBNotAuthenticated.value, "Invalid map inserted")
            }
            val encryptionKey = internalVault!!.getZeroHashFromInternalMap()
            DLog.d(
                "ZeroFaceScanner.TAG",
                "generateCSR curveName:" + curveName
            )
            // The distinguished-name fields are passed by position in this order, followed by the
            // key and the curve.
            val csrResult = zeroCore.generate_csr(
                dn.commonName, dn.organizationUnit, dn.organizationName, dn.locality, dn.state,
                dn.country, dn.email, encryptionKey, curveName
            )
            DLog.d("ZeroFaceScanner.TAG", "generateCSR result:" + csrResult)
            return csrResult
        } catch (exception: Exception) {
            // Any failure inside the try block is rethrown as ZBNotAuthenticated with the original
            // message. This includes the authentication ZBException above and any ZeroCore error.
            throw ZBException(ResultCode.ZBNotAuthenticated.value, exception.message)
        }
    }

    override fun open(map: ZeroMap): Boolean {
        // Returns false when no vault is set.
        return internalVault?.open(map) ?: false
    }


}
