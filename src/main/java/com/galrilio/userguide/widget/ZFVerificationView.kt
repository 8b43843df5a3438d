/*
 * Draws a white frame over the whole view that leaves a circular window open, sized and placed
 * from the canvas size. The constructor runs init, which only sets paint colours and drawable ids.
 * onDraw recomputes every geometry field from the canvas on each pass, then paints the mask. The
 * radius comes from a ratio in Utils, or from the configured viewport size when the eraser UX is
 * enabled in DataManager's config.
 */
package com.galrilio.userguide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.galrilio.R
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DataManager

class ZFVerificationView : View {

    /**
     * One sixty-fourth of the canvas height; every other length is a multiple of it, so the layout
     * scales with the view.
     */
    var unit = 0f
    private val baseOval = RectF()
    private val errorCircleOval = RectF()
    var sizePart = 1f
    var barLength = 1f
    var circleLength = 1.0
    var barWidth = 1f
    var radius = 1f
    var fullBarRadius = 1f
    /**
     * Centre of the circle; both centre fields and the radius are rewritten on every onDraw.
     */
    var baseCirclXPos = 1f
    var baseCircleYPos = 1f
    var space = 1f
    private var paint: Paint = Paint()
    private var path = Path()
    private val overlayRectf = RectF()
    private var alterPaint: Paint = Paint()
    private var errorPaint: Paint = Paint()
    private var errorPath = Path()
    var errorText = ""
    private var clearPaint: Paint = Paint()

    var uncheckResource = 0
    var checkResource = 0
    var lightingCheckResource = 0
    var faceCheckResource = 0

    /**
     * init is skipped when context is null, so the paint colours and drawable ids keep their
     * defaults.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (context != null) init(context)
    }

    fun init(context: Context) {
        // The float argb overload needs API 26; older releases get the same 50% black through the
        // int overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) clearPaint.color =
            Color.argb(0.5f, 0f, 0f, 0f) else clearPaint.color = Color.argb(
            128,
            0,
            0,
            0
        )
        uncheckResource = R.drawable.uncheck
        checkResource = R.drawable.check
        lightingCheckResource = R.drawable.uncheck
        faceCheckResource = R.drawable.uncheck
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) errorPaint.color =
            Color.argb(0.5f, 0f, 0f, 0f) else errorPaint.color =
            context.resources?.getColor(R.color.gray_light_alpha, null) ?: Color.GRAY
        errorPaint.style = Paint.Style.FILL
    }


    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            val width = it.width
            val height = it.height
            // For a 640 px tall canvas, unit is 10, barWidth 17 and sizePart 3.4.
            unit = height / 64f

            barWidth = unit * 1.7f
            sizePart = barWidth / 5f
            val padding = barWidth * Utils.getPadingRatioForOverlayCircle()

            this.radius = width.toFloat() / 2f - unit * Utils.getRatioForCircleWidth()

            if (DataManager.getInstance().zFconfig.eraserUX.enable) {
                // With the eraser UX the radius follows the configured fraction of the width and
                // replaces the value computed just above.
                this.radius =
                    (width * DataManager.getInstance().zFconfig.eraserUX.viewPortSize).toFloat() / 2f

            }

            fullBarRadius = this.radius
            baseCirclXPos = (width / 2).toFloat()
            // Integer division runs first, so the centre lies 4/10 down in steps of height/10:
            // heights 640 and 645 both give 256.
            baseCircleYPos = (height / 10 * 4).toFloat()

            baseOval.set(
                baseCirclXPos - this.radius,
                baseCircleYPos - this.radius,
                baseCirclXPos + this.radius,
                baseCircleYPos + this.radius
            )

            circleLength = 2 * Math.PI * this.radius
            // The circumference less sixteen units is shared by eight bars, which leaves room for
            // eight gaps of space (2 units each).
            barLength = ((circleLength - (16 * unit)) / 8).toFloat()
            space = 2 * unit

            // The window is 2/3 of a bar width smaller than the circle's box on every side.
            overlayRectf.set(
                baseOval.left + 2 * barWidth / 3f,
                baseOval.top + 2 * barWidth / 3f,
                baseOval.right - 2 * barWidth / 3f,
                baseOval.bottom - 2 * barWidth / 3f
            )
            errorCircleOval.set(
                baseOval.left + 3 * unit,
                baseOval.top + 3 * unit,
                baseOval.right - 3 * unit,
                baseOval.bottom - 3 * unit
            )

            // White mask covering everything outside the oval
            path.reset()
            path.addOval(overlayRectf, Path.Direction.CCW)
            // Inverse winding fills everything outside the oval, so the white paint covers the
            // view and leaves the inside of the window clear.
            path.fillType = Path.FillType.INVERSE_WINDING
            paint.color = Color.WHITE

            it.drawPath(path, paint)

            alterPaint.color = Color.WHITE
            alterPaint.style = Paint.Style.FILL
            // Overlap of the side rectangles with the oval's bounding box
            val cornerDiss = (padding / 3f).toInt()

            it.drawRect(Rect(0, 0, width, baseOval.top.toInt() + cornerDiss), alterPaint)
            it.drawRect(
                Rect(
                    baseOval.right.toInt() - cornerDiss,
                    0, width, height
                ), alterPaint
            )
            it.drawRect(Rect(0, 0, baseOval.left.toInt() + cornerDiss, height), alterPaint)
            it.drawRect(
                Rect(
                    0,
                    baseOval.bottom.toInt() - cornerDiss,
                    width,
                    height
                ), alterPaint
            )
        }
    }


}
