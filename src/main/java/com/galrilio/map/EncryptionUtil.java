/*
 * Encrypts and decrypts byte arrays through ZeroCore's 256-bit symmetric calls, working in blocks
 * of PART_SIZE bytes. aesEncrypt and aesDecrypt cut the data into blocks, pass each one through
 * aesCoreEncrypt or aesCoreDecrypt and join the outputs. The last partial block is zero padded on
 * encryption, and trailing zeros are removed on decryption. Errors do not propagate: bad input or
 * a failure yields Constant.EMPTY_BYTES, or in aesEncrypt a block that adds no bytes.
 */
package com.galrilio.map;

import com.galrilio.external.BaseError;
import com.galrilio.internal.libraries.ZeroCore;
import com.galrilio.internal.utility.Constant;
import com.galrilio.internal.utility.manager.DLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EncryptionUtil {

    /**
     * Block size in bytes, 1024 / 2 = 512.
     */
    private static int PART_SIZE = 1024 / 2;

    /**
     * Decrypts one buffer in a single ZeroCore call over the whole input length. Missing or empty
     * data, or a key shorter than 32 bytes, raises a BaseError that the same catch turns into
     * EMPTY_BYTES, so callers treat a zero-length result as failure.
     */
    public static byte[] aesCoreDecrypt(ZeroCore zeroCore, byte[] encryptedData,byte[] key) {

        byte[] decryptedByte = Constant.EMPTY_BYTES;
        DLog.d("EncryptionUtil", "aesCoreDecrypt quantumCrypt:"+zeroCore);
        DLog.d("EncryptionUtil", "aesCoreDecrypt encData:"+encryptedData);
        DLog.d("EncryptionUtil", "aesCoreDecrypt key:"+key);
        try {
            if (encryptedData == null || encryptedData.length == 0 || key == null || key.length < 32) {
                throw new BaseError(-999, "Illegal parameter ", "");
            }

            decryptedByte = zeroCore.ios_qc_sym_decrypt_256(encryptedData, key, encryptedData.length);
        } catch (Exception e) {
            e.printStackTrace();
            DLog.d("EncryptionUtil", "aesCoreDecrypt decrypt exception:"+e.getLocalizedMessage());
            return Constant.EMPTY_BYTES;
        }

        return decryptedByte;
    }

    /**
     * Encrypts one buffer in a single ZeroCore call. Invalid input (null or empty data, or a key
     * under 32 bytes) returns EMPTY_BYTES without calling the library. A library exception is
     * logged and also leaves EMPTY_BYTES as the result.
     */
    public static byte[] aesCoreEncrypt (ZeroCore zeroCore,byte[] plainData,byte[] key){
        byte[] decryptedByte = Constant.EMPTY_BYTES;
        DLog.d("EncryptionUtil", "aesCoreEncrypt quantumCrypt:"+zeroCore);
        DLog.d("EncryptionUtil", "aesCoreEncrypt plainData:"+plainData);
        DLog.d("EncryptionUtil", "aesCoreEncrypt key:"+key);
        try {
            if (plainData == null || plainData.length == 0 || key == null || key.length < 32) {
                DLog.d("EncryptionUtil", "aesCoreEncrypt Illegal parameter:");
                return decryptedByte;
            }

            DLog.d("EncryptionUtil", "aesCoreEncrypt repair ios_qc_sym_encrypt_256");

            try {
                decryptedByte = zeroCore.ios_qc_sym_encrypt_256(plainData, key, plainData.length);
            }catch (Exception e) {
                DLog.d("EncryptionUtil", " aesCoreEncrypt ios_qc_sym_encrypt_256 Exception:"+e.getMessage());
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Constant.EMPTY_BYTES;
        }

        return decryptedByte;
    }

    /**
     * Decrypts the data block by block and strips the trailing zero padding of the last block.
     * @param key  encryptionKey
     * @param data encryptedData
     * @return decrypted data
     */
    public static byte[] aesDecrypt(byte[] key, byte[] data, ZeroCore zeroCore) {
        byte[] exportData;
        byte[] rawData;
        byte[] rawEncrypted;
        final int aesSize = PART_SIZE;
        int dataSize = aesSize;
        // Input no longer than one block becomes a single block of its own length; for example,
        // 300 bytes gives dataSize 300 and loop 1. Empty input makes dataSize 0, so the division
        // below throws and the method returns EMPTY_BYTES, and null data fails on data.length in
        // the same way.
        if (data != null && data.length <= dataSize)
            dataSize = data.length;

        try {
            int length = data.length;
            DLog.d("EncryptionUtil","EncryptionUtil decrypt length:"+length);
            // Example: 1024 bytes gives loop 2, so the while body decrypts bytes 0-511 and the
            // final block below decrypts bytes 512-1023.
            int loop = length / dataSize;
            DLog.d("EncryptionUtil","EncryptionUtil decrypt loop:"+loop);
            List<Byte> byteList = new ArrayList<>();

            int startPos = 0;
            // Every block but the last is appended as decrypted; a block whose decryption fails
            // ends the call with EMPTY_BYTES.
            while (loop != 1) {
                loop -= 1;
                rawEncrypted = new byte[dataSize];
                System.arraycopy(data, startPos, rawEncrypted, 0, dataSize);
                rawData = aesCoreDecrypt(zeroCore,rawEncrypted, key);
                // A zero-length result means that block failed to decrypt.
                if (rawData.length == 0) {
                    return Constant.EMPTY_BYTES;
                }
                for (byte b : rawData) {
                    byteList.add(b);
                }

                startPos += dataSize;
            }
            rawEncrypted = new byte[dataSize];
            System.arraycopy(data, startPos, rawEncrypted, 0, dataSize);
            rawData = aesCoreDecrypt(zeroCore,rawEncrypted, key);

            // Scans backwards from the last index for the first non-zero byte and cuts the block
            // there, undoing aesEncrypt's zero padding. For example, a block ending in 436 zero
            // bytes keeps its first 76 bytes, and a block that is all zeros is kept whole.
            for (int i = dataSize - 1; i >= 0; i--) {
                if(rawData[i] != 0x00){
                    rawData = Arrays.copyOfRange(rawData, 0, i + 1);
                    break;
                }
            }

            int l = rawData.length;
            for(int i = 0;i < l;i++)
            {
                byteList.add(rawData[i]);
            }

            int finalDataSize = byteList.size();
            DLog.d("EncryptionUtil","EncryptionUtil decrypt finalDataSize:"+finalDataSize);
            exportData = new byte[finalDataSize];
            for (int y = 0; y < byteList.size(); y++) {
                exportData[y] = byteList.get(y);
            }

            DLog.d("EncryptionUtil","EncryptionUtil decrypt exportData:"+finalDataSize);

        } catch (Exception e) {
            e.printStackTrace();
            return Constant.EMPTY_BYTES;
        }
        return exportData;
    }

    /**
     * Encrypts the data block by block; the last partial block is zero padded.
     * @param data       secretData
     * @param key        encryptionKey
     * @param quantumCrypt The instance of the ROC library reference
     * @return encrypted data
     */
    public static byte[] aesEncrypt(byte[] data, byte[] key, ZeroCore quantumCrypt) {
        final int aesSize = PART_SIZE;
        byte[] rawData;
        byte[] rawEncrypted;
        byte[] result = Constant.EMPTY_BYTES;
        int dataSize = aesSize;
        // Uses the same block sizing as aesDecrypt. Null or empty data ends in EMPTY_BYTES through
        // the caught exception.
        if (data != null && data.length <= dataSize)
            dataSize = data.length;

        List<Byte> byteList = new ArrayList<>();
        try {
            int length = data.length;
            // Example: 1100 bytes gives loop 2 full 512-byte blocks and an offset of 76 leftover
            // bytes.
            int loop = length / dataSize;

            int offset = length % dataSize;
            byteList.clear();
            int startPos = 0;
            while (loop != 0) {
                loop -= 1;
                rawData = new byte[dataSize];
                System.arraycopy(data, startPos, rawData, 0, dataSize);

                // A block whose encryption fails yields EMPTY_BYTES and so adds nothing to the
                // output.
                rawEncrypted = aesCoreEncrypt(quantumCrypt, rawData, key);
                for (byte b : rawEncrypted) {
                    byteList.add(b);
                }

                startPos += dataSize;
            }

            // The leftover bytes go at the start of a fresh dataSize-byte block whose remaining
            // bytes stay zero. With an offset of 76 that leaves 436 zeros, which aesDecrypt's
            // backward scan later removes.
            if(offset != 0) {
                rawData = new byte[dataSize];
                System.arraycopy(data, length - offset, rawData, 0, offset);
                rawEncrypted = aesCoreEncrypt(quantumCrypt, rawData, key);
                for (byte b : rawEncrypted) {
                    byteList.add(b);
                }
            }

            result = new byte[byteList.size()];
            for (int y = 0; y < byteList.size(); y++) {
                byte b = byteList.get(y);
                result[y] = b;
            }

            byteList.clear();

        } catch (Exception e) {
            e.printStackTrace();
            return Constant.EMPTY_BYTES;
        }
        return result;
    }
}
