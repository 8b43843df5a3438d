/*
 * Entry points for face registration and verification. Each method takes a frame processor, the
 * hosting activity and a completion listener. register takes a registration map, and registerV2
 * also takes enrollment face bitmaps and a render flow. verify takes the last instruction map
 * instead.
 */
package com.galrilio.scanner;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galrilio.ZFFrameProcessor;
import com.galrilio.configurations.IScannerComplete;
import com.galrilio.map.ZeroMap;
import com.galrilio.userguide.ViewRenderFlow;

import java.util.List;

public interface ZFScanner {

    void register(ZFFrameProcessor processor, Activity activity, ZeroMap registrationMap, IScannerComplete completeListener);
    void registerV2(ZFFrameProcessor processor, Activity activity, ZeroMap registrationMap,
                    List<Bitmap> enrollmentFaces, ViewRenderFlow renderFlow, IScannerComplete completeListener);
    void verify(ZFFrameProcessor processor, Activity activity, ZeroMap lastInstruction, IScannerComplete completeListener);
}
