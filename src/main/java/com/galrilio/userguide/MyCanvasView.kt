/*
 * Draws a gray dashed ring centred in the view, with stroke and dash sizes scaled from the canvas
 * height so the ring breaks into eight equal bars separated by eight gaps.
 */
package com.galrilio.userguide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI

open class MyCanvasView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private var path: Path? = null

    val grayPaint = Paint();
    val greenPaint = Paint();

    var drawingPain = Paint()
    private fun setSpace() {
    }

    fun init() {
        val resources = resources
        path = Path()
    }

    /**
     * init() runs first so path exists before the paints are coloured; drawingPain then refers to
     * the same object as grayPaint.
     */
    init {
        init()
        grayPaint.color = Color.GRAY
        greenPaint.color = Color.GREEN
        drawingPain = grayPaint
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        setSpace()
        var pathStrokeWidth = 0f
        if (canvas != null) {
            val canvasHeight = canvas.height
            val canvasWidth = canvas.width
            val centerX = width / 2f
            // The stroke unit s is one forty-fourth of the canvas height; the radius is half the
            // width less 2s, so the 2s-wide stroke's outer edge sits s inside each side.
            pathStrokeWidth = canvasHeight / 44f
            val radius = centerX - pathStrokeWidth * 2
            val xFromLeft = pathStrokeWidth + pathStrokeWidth
            val xFromRight = width - xFromLeft
            val plusTop = canvasHeight / 2 - radius + pathStrokeWidth
            val yFromBottom = height - plusTop
            val oval = RectF(xFromLeft, plusTop, xFromRight, yFromBottom)
            val startLength = 1.0
            // Eight gaps of 2s take 16s of the circumference and eight bars share the rest, e.g.
            // width 400 and height 440 give s = 10, radius 180, circumference about 1131 and bars
            // about 121.4 long.
            val barLength =
                (2f * radius * PI * startLength - pathStrokeWidth * 16) * startLength / 8f
            val paint = Paint()
            paint.setColor(Color.GRAY)
            val dash = DashPathEffect(
                floatArrayOf(barLength.toFloat(), 2f * pathStrokeWidth),
                1f
            )
            paint.setPathEffect(dash)
            paint.setStrokeWidth(2f * pathStrokeWidth)
            paint.style = Paint.Style.STROKE
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
    }
}
