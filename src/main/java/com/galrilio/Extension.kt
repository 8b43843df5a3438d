/*
 * Drives face registration and verification through a frame processor and ZeroCore, and turns each
 * callback from the frame processor into a Result code delivered to an IScannerComplete.
 * performRegister and performVerify start a scan and report through the callback only.
 * idCardVerify wraps performVerify and adds a check of the live face against an ID card photo. All
 * three share state through the DataManager singleton: they set previewType, reset the image
 * counters and read config flags, so a running scan sees whichever call set them last. The helpers
 * at the ends convert dp to pixels and camera Images to Bitmaps.
 */
package com.galrilio

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import com.galrilio.configurations.IScannerComplete
import com.galrilio.configurations.Result
import com.galrilio.configurations.ResultCode
import com.galrilio.external.BaseError
import com.galrilio.external.PreviewType
import com.galrilio.external.interfaces.IORegisterCompleteBlock
import com.galrilio.external.interfaces.IOVerifyCompleteBlock
import com.galrilio.internal.RotatedRGBImage
import com.galrilio.internal.data.model.IOBufferData
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.BitmapUtils
import com.galrilio.internal.utility.Constant
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.map.ZeroHash
import com.galrilio.map.ZeroMap
import com.galrilio.map.encodeToHex
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Date

/**
 * extractRegisterImage
 *
 * Extracts the registration image from the selected image bytes using [BitmapUtils].
 *
 * @param selectedImgBitmap
 * @return
 */
internal fun GalriLioImpl.extractRegisterImage(selectedImgBitmap: ByteArray): ByteArray {
    // Uses a new BitmapUtils instance on each call, so no state is kept between extractions.
    return BitmapUtils().extractRegisterImage(selectedImgBitmap)
}

/**
 * Converts a value in dp to pixels using the system display metrics.
 */
internal val Number.toPx : Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics
    )


internal fun GalriLioImpl.idCardVerify(mFrameProcessor: ZFFrameProcessor?, zeroFaceMap : ZeroMap , idCardImgBm : Bitmap, applicationContext: Context, mZeroCore: ZeroCore , completeBlock: IScannerComplete){
    // Resets the shared counters so counts from an earlier scan do not carry into this one.
    DataManager.getInstance().imageRankNum = 0
    DataManager.getInstance().imageProceededNums = 0

    // The ID card's projection is computed once, before scanning starts, and the callback below
    // captures it for the comparison.
    val baseFaceImageData = Utils.getRGBImageByRankOne(idCardImgBm,mZeroCore)
    val idcardProjectionData = Utils.fromFloatsToRocString(mZeroCore.getProjectionData(baseFaceImageData.data,baseFaceImageData.height,baseFaceImageData.width)?.asList())
    DLog.d("GalriLioImpl", "idCardVerify idcardProjectionData:"+idcardProjectionData)
    // performVerify passes a face image only on its ZBFaceVerifyOK path. Any other outcome,
    // including an empty internal map, arrives here with a null faceImage and is reported as
    // ZBFaceVerifyFailed, so the original code is replaced.
    performVerify(zeroFaceMap,mFrameProcessor ,applicationContext , mZeroCore ,IScannerComplete { verifiedZeroMap, faceImage, result ->
        if (faceImage != null) {
            val imageProcData = Utils.fromFloatsToRocString(mZeroCore.getProjectionData(faceImage.data, faceImage.height, faceImage.width)?.asList())
            DLog.d("GalriLioImpl", "idCardVerify imageProcData:"+imageProcData)
            // Native comparison of the card projection with the live-face projection, using the
            // map's internal data. Only a return of 0 counts as a match.
            val id_card_verify_ret = mZeroCore.ios_qc_id_card_verify(zeroFaceMap.internalMap, idcardProjectionData, imageProcData)
            DLog.d("GalriLioImpl", "idCardVerify id_card_verify_ret:"+id_card_verify_ret)
            if(id_card_verify_ret==0){
                completeBlock.faceScanComplete(verifiedZeroMap, faceImage,
                    Result(ResultCode.ZBCardIDVerifyOK.value,  "Success"))
            }else{
                // On a mismatch the face image is dropped, while the verified map is still
                // returned.
                completeBlock.faceScanComplete(verifiedZeroMap, null,
                    Result(ResultCode.ZBIDCardVerifyFailed.value, "Failed"))
            }
        }else{
            // Reports the map that was passed in, not the callback's map.
            completeBlock.faceScanComplete(zeroFaceMap, null,
                Result(ResultCode.ZBFaceVerifyFailed.value, "verify failed"))
        }
    } );

    // Results arrive later through completeBlock, so this returns before any verdict exists.
    return
}



/**
 * performFaceRegister
 *
 * @param zeroMap
 * @param mContext
 */
internal fun GalriLioImpl.performRegister(zeroMap: ZeroMap?, mFrameProcessor: ZFFrameProcessor?, mContext: Context, mZeroCore: ZeroCore , completeBlock: IScannerComplete) {
    // Marks the shared preview as a registration.
    DataManager.getInstance().previewType = PreviewType.REGISTER
    DataManager.getInstance().imageRankNum = 0
    DataManager.getInstance().imageProceededNums = 0

    // One resultMap instance goes to every callback, progress calls included, and it is filled
    // only on a successful final call.
    val resultMap = ZeroMap(mZeroCore)

    DLog.d("ZeroFaceScanner.TAG", "Register extension to be start")


    // perform the face registration on the frame processor
    mFrameProcessor?.performFaceRegister(ZFFrameProcessor.ProcessCase.REGISTER, zeroMap?.internalMap, mZeroCore, mContext,
        IORegisterCompleteBlock { registeredData: IOBufferData, publicCode: String?, messageToken: ByteArray?, forgotCode: ByteArray?, error: BaseError?, isLast: Boolean ->
            var resultCode : ResultCode ? = null
            // The block can fire many times, and only the call with isLast set ends registration.
            // Earlier calls report progress or a per-frame error.
            if(!isLast){
                if(error == null){
                    resultCode = ResultCode.ZBRegisterInProgress
                    completeBlock.faceScanComplete(resultMap, null,
                        Result(resultCode.value, "Registration in progress", 0))
                }else{
                    // The stop is posted to the main looper 700 ms later, so the failure result
                    // below reaches completeBlock before the processor stops.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {

                            mFrameProcessor.stop()
                        },
                        700
                    )

                    resultCode = ResultCode.ZBRegisterInvalidFaceImage
                    completeBlock.faceScanComplete(resultMap, null,
                        Result(resultCode.value, "Registration Failed"))
                }

            }else{

                DLog.d("ZeroFaceScanner.TAG", "Register  with isLast:" + isLast +" error:"+error +" successFulleImagesCount:"+DataManager.getInstance().imageRankNum)
                if(error == null){
                    if(publicCode == null){
                        // A final call without a publicCode ends silently: no result is sent and
                        // the processor keeps running.
                        return@IORegisterCompleteBlock
                    }
                    // On success the processor stops at once, unlike the delayed stop used on
                    // failure.
                    mFrameProcessor.stop()

                    // A null messageToken falls back to the hex of Constant.EMPTY_BYTES.
                    val hashInHex = (messageToken?.encodeToHex() ?: Constant.EMPTY_BYTES.encodeToHex())
                    DLog.d("ZeroFaceScanner.TAG", "Register  with hashInHex:"+hashInHex )
                    DLog.d("ZeroFaceScanner.TAG", "Register  with hashInHex new:"+hashInHex )
                    DLog.d("ZeroFaceScanner.TAG", "Register   publicCode:"+ publicCode )
                    val  zeroHash = ZeroHash(hashInHex)
                    var newPublicCode = ""
                    if(DataManager.getInstance().config.isEmbedded == true){
                        // Embedded mode keeps the first 768 hex characters, which decode to 384
                        // bytes. publicCode must be at least that long or substring throws.
                        newPublicCode = publicCode.substring(0, 768)
                        DLog.d("ZeroFaceScanner.TAG", "Register   newPublicCode size:"+newPublicCode.length )
                    }else{
                        newPublicCode = publicCode
                    }

                    DLog.d("ZeroFaceScanner.TAG", "Register   finalEnryptedMapData :"+newPublicCode )
                    // Stores the hex public code as raw bytes in the map.
                    resultMap.internalMap = Utils.decodeFromHex(newPublicCode)
                    resultMap.zeroHash = zeroHash
                    resultMap.authorized = true
                    // code stays valid for 365 days
                    resultMap.setCodeValidUntil(Utils.getUnixTimeStamp(Date().time + 31536000000L))

                    resultCode = ResultCode.ZBFaceRegisteredSuccess
                    completeBlock.faceScanComplete(resultMap, null,
                        Result(resultCode.value, "Registration success"))
                }else{

                    // Same delayed stop as the non-final failure path.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {

                            mFrameProcessor.stop()
                        },
                        700
                    )

                    resultCode = ResultCode.ZBRegisterInvalidFaceImage
                    completeBlock.faceScanComplete(resultMap, null,
                        Result(resultCode.value, "Registration Failed"))
                }
            }

        })

    return
}

/**
 * performFaceVerify
 *
 * @param zeroMap
 * @param mFrameProcessor
 * @param mContext
 * @param mZeroCore
 * @param completeBlock
 */
internal fun GalriLioImpl.performVerify(zeroMap: ZeroMap, mFrameProcessor: ZFFrameProcessor?, mContext: Context, mZeroCore: ZeroCore , completeBlock: IScannerComplete){

    // Marks the shared preview as a login.
    DataManager.getInstance().previewType = PreviewType.LOGIN

    var   internalCode =   zeroMap.internalMap
    var isCryptoRevoke = false

    // With no internal map the frame processor is never started, and only ZBRegisterNoPublicCode
    // is reported.
    if(internalCode==null || internalCode.isEmpty()){
        completeBlock?.faceScanComplete(zeroMap, null,
            Result(ResultCode.ZBRegisterNoPublicCode.value, "Verify failed no internal code found"))
        return
    }

    // The revoke flag is used once: it is read and cleared here, so only this call passes 1 and
    // later calls pass 0 unless the flag is set again.
    if(DataManager.getInstance().config.isCryptoRevoke == true){
        isCryptoRevoke = true
        DataManager.getInstance().config.isCryptoRevoke = false
    }


    // If mFrameProcessor is null, nothing runs and completeBlock is never called.
    mFrameProcessor?.performFaceVerify(if(isCryptoRevoke) 1 else 0,internalCode.encodeToHex(),"",mZeroCore , mContext ,IOVerifyCompleteBlock{ messageToken: ByteArray?, faceProjectionData: String?, error: BaseError?, faceImage: RotatedRGBImage?, percentProgress: Int ->
        var resultCode : ResultCode ? = null

        // Success comes as an error object whose code is ZBFaceVerifyOK. A null error is treated
        // as a failure.
        if(error != null){
            DLog.d("ZeroFaceScanner.TAG", "performFaceVerify  with errorCode :"+error.code )

            if(error.code==ResultCode.ZBFaceVerifyOK.value){
                // This UTF-8 string is only logged, while the hash stored below uses the hex form.
                val verificationHashString = String(messageToken ?: Constant.EMPTY_BYTES, Charsets.UTF_8)
                DLog.d("ZeroFaceScanner.TAG", "Register  with verificationHash string:"+ verificationHashString )
                val verifyHashHex = (messageToken?.encodeToHex() ?: Constant.EMPTY_BYTES.encodeToHex())
                DLog.d("ZeroFaceScanner.TAG", "Verify  with verificationHash verifyHashHex:"+ verifyHashHex )
                zeroMap?.zeroHash =  ZeroHash(verifyHashHex)
                zeroMap?.authorized = true
                // sessionDuration is taken in minutes. For example, 5 gives now plus 5*60*1000 =
                // 300000 ms.
                val nextFiveMinutes = System.currentTimeMillis() + DataManager.getInstance().config.sessionDuration * 60*1000
                DLog.d("ZeroVault", "open the nextFiveMinutes:"+nextFiveMinutes)
                zeroMap?.setAuthenticationExpired(nextFiveMinutes)
                resultCode = ResultCode.ZBFaceVerifyOK
                completeBlock?.faceScanComplete(zeroMap, faceImage,
                    Result(resultCode.value, "Verify success"))
                // This is the only branch that passes the face image on, and idCardVerify relies
                // on it.
                return@IOVerifyCompleteBlock
            }else if(error.code==ResultCode.ZBFaceVerifyTimeOut.value){
                resultCode = ResultCode.ZBFaceVerifyFailed
                completeBlock?.faceScanComplete(zeroMap, null,
                    Result(resultCode.value, "verify failed"))
            }else{
                // Any other error code becomes ZBFaceVerifyProgressFailed.
                resultCode = ResultCode.ZBFaceVerifyProgressFailed
                completeBlock?.faceScanComplete(zeroMap, null,
                    Result(resultCode.value, "verify progress failed"))
            }
        }else{
            resultCode = ResultCode.ZBFaceVerifyFailed
            completeBlock?.faceScanComplete(zeroMap, null,
                Result(resultCode.value, "verify failed"))
        }
    } );
}


/**
 * toBitmap
 *
 * @return
 */
internal fun Image.toBitmap(): Bitmap {
    // Reads only plane 0 and decodes it with BitmapFactory, so the plane must hold a compressed
    // format that BitmapFactory can read. Otherwise decodeByteArray returns null.
    val buffer: ByteBuffer = planes[0].buffer
    val bytes = ByteArray(buffer.remaining())
    // Copies the remaining bytes and moves the buffer position to its limit.
    buffer.get(bytes)
    var image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, null)
    val bmpByte = image
    val stream = ByteArrayOutputStream()
    // Re-encodes as lossless PNG, where the quality value is ignored, then decodes again. The
    // returned bitmap comes from the second decode.
    bmpByte.compress(Bitmap.CompressFormat.PNG, 100, stream)
    val byteArray: ByteArray = stream.toByteArray()
    // The logged count is the PNG byte size, not a pixel count.
    DLog.d("ImageTag", "Image extension pixelCount:"+byteArray.size)
    image = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    return image
}
