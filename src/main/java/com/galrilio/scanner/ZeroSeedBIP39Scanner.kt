/*
 * Adds a seed compensation flow on top of the forwarding scanner. It first runs a normal verify
 * against the given map. Only when verify succeeds does it send the resulting internal map and a
 * seed hash to the core compensation routine. The compensated bytes replace the map's internal
 * data after a hex round trip. The caller's callback then gets that same map object with a
 * compensation result code in place of the verify code.
 */
package com.galrilio.scanner

import android.app.Activity
import android.graphics.Bitmap
import com.galrilio.ZFFrameProcessor
import com.galrilio.configurations.IScannerComplete
import com.galrilio.configurations.Result
import com.galrilio.configurations.ResultCode
import com.galrilio.internal.RotatedRGBImage
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.map.ZFScannerImpl
import com.galrilio.map.ZeroMap
import com.galrilio.map.encodeToHex
import com.galrilio.userguide.ViewRenderFlow

class ZeroSeedBIP39Scanner(val zeroCore: ZeroCore) : ZeroSCaner(ZFScannerImpl(zeroCore)) {
    override fun registerV2(
        coreImageProcessWorker: ZFFrameProcessor,
        activity: Activity,
        map: ZeroMap?,
        faceWireFrames: List<Bitmap>,
        flow: ViewRenderFlow,
        callback: IScannerComplete
    ) {
    }

    /**
     * The caller's callback runs once each time verify calls back, and it never receives an image.
     */
    fun seedHashCompensation(
        coreImageProcessWorker: ZFFrameProcessor,
        appCompatActivity: Activity,
        seedHash: ByteArray,
        zeroMap: ZeroMap,
        callBack: IScannerComplete
    ) {
        verify(
            coreImageProcessWorker, appCompatActivity, zeroMap
        ) { resultMap, rgbImage, result ->
            val resultCode =  result.code
            DLog.d("ZeroSeedBIP39Scanner","resultMap resultCode:$resultCode")
            // Any verify code other than ZBFaceVerifyOK is reported as a compensation failure, and
            // the verify map is handed back unchanged.
            if (resultCode == ResultCode.ZBFaceVerifyOK.value) {
                val internalMap = resultMap.internalMap
                // The core call gets an empty image with zero height and width. Only the map bytes
                // and the seed hash carry data.
                val emptyImage = RotatedRGBImage(ByteArray(0), 0, 0)
                val output = zeroCore.ios_qc_zero_map_compensation(
                    emptyImage.data,
                    emptyImage.height,
                    emptyImage.width,
                    internalMap, // Array to be compensated
                    resultMap.internalMap?.size ?: 0,
                    seedHash, // Seed hash to be applied
                    "",
                    DataManager.getInstance().config.isEmbedded
                )
                var newPublicCode = output.encodeToHex()
                if (DataManager.getInstance().config.isEmbedded)
                {
                    // In embedded mode the hex is cut to its first 768 characters, which is 384
                    // bytes once decoded. substring throws if the output is shorter than 384
                    // bytes.
                    newPublicCode = newPublicCode.substring(0, 768)
                    DLog.d("ZeroFaceScanner.TAG", "verify   newPublicCode size:${newPublicCode.length}")
                }

                // This mutates the verify result map in place, and that same object goes to the
                // caller.
                resultMap.internalMap = Utils.decodeFromHex(newPublicCode)
                DLog.d("ZeroSeedBIP39Scanner","resultMap size:${resultMap.internalMap?.size}")
                val r = Result(
                    ResultCode.ZBFaceCompensationOK.value,
                    "Seed compensation success"
                )
                callBack.faceScanComplete(resultMap, null, r)
            } else {
                val r = Result(
                    ResultCode.ZBFaceCompensationFailed.value,
                    "Seed compensation failed"
                )
                // The failure branch passes the verify map as is, so the caller can still inspect
                // it.
                callBack.faceScanComplete(resultMap, null, r)
            }
        }
    }
}
