/*
 * Forwards each ZFScanner call unchanged to the wrapped scanner. Subclasses can therefore replace
 * single operations and keep the wrapped behaviour for the rest. Results reach the caller only
 * through the callback that the wrapped scanner invokes.
 */
package com.galrilio.scanner

import android.app.Activity
import android.graphics.Bitmap
import com.galrilio.ZFFrameProcessor
import com.galrilio.configurations.IScannerComplete
import com.galrilio.map.ZeroMap
import com.galrilio.userguide.ViewRenderFlow

/**
 * It is open so that subclasses can override one flow or build on verify, as ZeroSeedBIP39Scanner
 * does.
 */
open class ZeroSCaner(private val scanner: ZFScanner) : ZFScanner {
    override fun register(
        coreImageProcessWorker: ZFFrameProcessor,
        appCompatActivity: Activity,
        map: ZeroMap?,
        callback: IScannerComplete
    ) {
        scanner.register(coreImageProcessWorker, appCompatActivity, map, callback)
    }

    override fun registerV2(
        coreImageProcessWorker: ZFFrameProcessor,
        activity: Activity,
        map: ZeroMap?,
        faceWireFrames: List<Bitmap>,
        flow: ViewRenderFlow,
        callback: IScannerComplete
    ) {
        // The wireframe bitmaps and render flow pass through untouched along with the other
        // arguments.
        scanner.registerV2(coreImageProcessWorker, activity, map, faceWireFrames, flow, callback)
    }

    override fun verify(
        coreImageProcessWorker: ZFFrameProcessor,
        appCompatActivity: Activity,
        faceMap: ZeroMap,
        callback: IScannerComplete
    ) {
        scanner.verify(coreImageProcessWorker, appCompatActivity, faceMap, callback)
    }

}
