/*
 * Turns text into a bitmap and scanned text back into bytes, wrapping an IZeroMap<String> and
 * holding its activity only weakly. write() asks the wrapped map for a filename, reads that file
 * from the app's private storage, keeps its last line and passes it to b_2().c for the bitmap.
 * read(callback) stores the callback and launches the launcher registered at construction. Its
 * result handler forwards the raw text to the wrapped map, decodes it from hex or else Base64, and
 * hands the bytes to the callback.
 */
package com.galrilio.map

import android.graphics.Bitmap

import androidx.appcompat.app.AppCompatActivity

import com.galrilio.internal.utility.manager.DLog

import g.c_2

import java.lang.ref.WeakReference

import l7.a_2

import z8.b_2
import z8.q_2
import z8.s_2

class QRDecorator constructor(activity: AppCompatActivity) :
    IZeroMap<Bitmap> {
    private val TAG = QRDecorator::class.java.simpleName
    /**
     * Supplies the filename in write() and receives each raw scanned text.
     */
    private var zeroMap: IZeroMap<String>? = null
    private var iqrDecorator:IQRDecorator?=null
    private var qrDecodedContent: String = ""
    fun getZeroMap(): IZeroMap<String>? {
        return zeroMap
    }
    override fun read(bitmap: Bitmap): ByteArray {
        return byteArrayOf()
    }

    fun setZeroMap(zeroMap: IZeroMap<String>?) {
        this.zeroMap = zeroMap
    }

    override fun write(): Bitmap? {
        val filename: String = zeroMap?.write() ?: ""
        var fileContents: String = ""
        var usedContent: Boolean = false
        try {
            // If the activity was collected or has no application context, nothing is read and no
            // exception occurs, so the still unset contents are encoded rather than the filename.
            weakReference.get()?.applicationContext?.let {
                it.openFileInput(filename)?.let { fis ->
                    fis.bufferedReader(Charsets.UTF_8)?.use { br ->
                        var lastLine = ""
                        // For a file with lines "x" and "y", the text encoded ends as "y".
                        br.lineSequence().forEach { line ->
                            lastLine = line
                            DLog.d("ZeroMap", line)
                            fileContents = "$fileContents\n$line"
                        }
                        // 最终只使用读取到的最后一行
                        fileContents = lastLine
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Any read failure, such as a missing file, makes the filename itself the text to
            // encode.
            usedContent = true
            DLog.d(TAG, "decorator pattern read with String content has exception:" + e.message)
        }
        val result = if (usedContent) {
            filename
        } else {
            fileContents
        }
        try {
            val bitmap = b_2().c(result, a_2.QR_CODE, 400, 400)
            DLog.d(TAG, "QRCodeDecorator write to bimap:" + bitmap?.config)
            return bitmap
        } catch (e: java.lang.Exception) {
            // A failure here makes write() return null.
            e.printStackTrace()
        }

        return null
    }
    //此对象持有activity对象的 弱引用  WeakReference
    private var weakReference: WeakReference<AppCompatActivity> = WeakReference(activity)

    /**
     * Registered during construction because activity result launchers must be registered before
     * the activity is started. It relies on weakReference being declared above, since property
     * initializers run in order.
     */
    private val barcodeLauncher: c_2<s_2> =
        weakReference.get()!!.registerForActivityResult(
            q_2()
        ) { result ->
            kotlin.run {
                when {

                    // With no text in the result, only a log is written and the callback is not
                    // called.
                    result.a() == null -> {
                        DLog.d(TAG, "QRCodeDecorator barcodeLauncher is null")
                    }
                    else -> {
                        val resultContents = result.a()
                        qrDecodedContent = resultContents!!
                        DLog.d(TAG, "QRCodeDecorator barcodeLauncher is scannedString:"+ qrDecodedContent)

                        // The wrapped map gets the raw scanned text, not the decoded bytes.
                        zeroMap?.read(qrDecodedContent)
                        // Only a decode failure falls back to Base64; onScanned is called once.
                        val deBodyContent = try {
                            //先尝试按十六进制解码
                            decodeFromHex(qrDecodedContent)
                        } catch (e: Exception) {
                            //失败则按 Base64 解码
                            decodeBase64(qrDecodedContent)
                        }
                        this@QRDecorator.iqrDecorator?.onScanned(deBodyContent)

                    }
                }

            }
        }

    /**
     * Replaces any earlier callback, so only the latest caller gets the next scan result.
     */
    fun read(callback:IQRDecorator) {
        iqrDecorator=callback
        DLog.d(TAG, "QRCodeDecorator read")
        val options = s_2()
        barcodeLauncher.a(options)
    }
}
