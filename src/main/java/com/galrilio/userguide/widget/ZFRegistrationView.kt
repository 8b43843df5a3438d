/*
 * Paints the registration screen overlay: the view is filled white except for a circular window
 * near its upper part. An optional logo is drawn along the bottom, with two centered title lines
 * above the window. Geometry is recalculated from the canvas size on every onDraw. Eraser, logo
 * and text settings are read from DataManager at draw time, so config changes appear at the next
 * redraw.
 */
package com.galrilio.userguide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.galrilio.R
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager

class ZFRegistrationView : View {

    var unit = 0F
    private val baseOval = RectF()
    var textColor = Color.GRAY
    var barWidth = 1F
    var radius = 1F
    var fullBarRadius = 1F
    var smallRadius = 1F
    var baseCirclXPos = 1F
    var baseCircleYPos = 1F
    var coreCUnit = 1F

    var space = 1f
    private var paint = Paint()
    private var path = Path()

    private val overlayRectf = RectF()
    private var alterPaint = Paint()
    private var clearPaint = Paint()


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (context != null) {
            init(context)
        }
    }

    /**
     * Text color falls back to gray if the title color lookup or parse throws.
     */
    fun init(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clearPaint.color = Color.argb(0.5f, 0f, 0f, 0f)
        } else {
            clearPaint.color = Color.argb(128, 0, 0, 0)
        }

        try {
            textColor =
                Color.parseColor(DataManager.getInstance().getZFconfig().textLabel.registrationPageTitle.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val w = canvas.width
        val h = canvas.height
        unit = h / 64f
        barWidth = unit * 1.7f

        val padingRatio = Utils.getPadingRatioForOverlayCircle()

        // absDiff pulls the four white bands inward past the base circle's bounding square. With
        // barWidth 17 and a padding ratio of 3, it is 17 pixels.
        val absDiff = (barWidth * padingRatio) / 3

        radius = w / 2f - Utils.getRatioForCircleWidth() * unit
        //if eraser is enable
        if (DataManager.getInstance().getZFconfig().eraserUX.enable) {
            val shortestDim = (w * DataManager.getInstance().getZFconfig().eraserUX.viewPortSize).toFloat()
            radius = shortestDim / 2f
        }

        fullBarRadius = radius

        // Example: radius 144 and absDiff 17 give (288 - 34) / 38 ≈ 6.68, so smallRadius ≈ 26.7.
        coreCUnit = (radius + radius - (2 * absDiff)) / 38f
        smallRadius = 4 * coreCUnit

        baseCirclXPos = (w / 2).toFloat()
        baseCircleYPos = (h / 10).toFloat() * 4

        baseOval.set(
            baseCirclXPos - radius, baseCircleYPos - radius, baseCirclXPos + radius, baseCircleYPos + radius
        )
        DLog.d("ZFRegistrationView", "drawArcBarPartsangle fullOval:$baseOval")

        space = unit * 2f

        overlayRectf.set(
            baseOval.left + barWidth * 2 / 3, baseOval.top + barWidth * 2 / 3, baseOval.right - barWidth * 2 / 3,
            baseOval.bottom - barWidth * 2 / 3
        )

        path.reset()
        path.addOval(overlayRectf, Path.Direction.CCW)
        // INVERSE_WINDING fills everything outside the oval, which is inset two thirds of a bar
        // width, so only the circular window stays unpainted.
        path.fillType = Path.FillType.INVERSE_WINDING
        paint.color = Color.WHITE
        canvas.drawPath(path, paint)

        //add alter
        alterPaint.color = Color.WHITE;
        // The bands cover everything outside the bounding square, reaching absDiff inside it. For
        // example, a circle top of 112 and absDiff 17 make the top band cover rows 0 to 129.
        alterPaint.style = Paint.Style.FILL;

        //draw top rectangle
        canvas.drawRect(Rect(0, 0, w, absDiff.toInt() + baseOval.top.toInt()), alterPaint)

        //draw right rectangle
        canvas.drawRect(Rect(baseOval.right.toInt() - absDiff.toInt(), 0, w, h), alterPaint)

        //draw left rectangle
        canvas.drawRect(Rect(0, 0, absDiff.toInt() + baseOval.left.toInt(), h), alterPaint)

        //draw bottom rectangle
        canvas.drawRect(Rect(0, baseOval.bottom.toInt() - absDiff.toInt(), w, h), alterPaint)


        // draw logo, falling back to the bundled one
        val assetManager = getContext().getAssets()
        // The logo asset is reopened on every draw. A thrown error yields null, and a null logo
        // falls back to the bundled drawable.
        val logoImage = try {
            val ims = assetManager.open(
                DataManager.getInstance().getZFconfig().displayLogo.preRegistration.imagePath
            )
            val d = ims.use { Drawable.createFromStream(it, null) }
            d
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val targetGPUSize = 0.25
        val overallScale = DataManager.getInstance().getZFconfig().displayLogo.registration.scale

        // Scale is measured against 0.25, so scale 0.5 doubles the logo height. The enable flag
        // and scale come from the registration settings, while the margins and image path come
        // from preRegistration.
        val g = overallScale / targetGPUSize
        if (DataManager.getInstance().getZFconfig().displayLogo.registration.enable) {
            // Each margin adds 30 pixels: index 1 sets the left edge and the right gap, index 0
            // narrows the width used for the height, and index 2 sets the bottom gap.
            val sideMargin = DataManager.getInstance().getZFconfig().displayLogo.preRegistration.margin[1] + 30f
            val widthMargin = DataManager.getInstance().getZFconfig().displayLogo.preRegistration.margin[0] + 30f
            val bottomMargin = DataManager.getInstance().getZFconfig().displayLogo.preRegistration.margin[2] + 30f

            val defaultLogo = getResources().getDrawable(R.drawable.galrilio_tm, null)
            val logoDrawable = logoImage ?: defaultLogo

            val aspectRatio = logoDrawable.intrinsicWidth.toFloat() / logoDrawable.intrinsicHeight
            val right = w - sideMargin
            // Example: w 360, h 640, zero margins, scale 0.25 and aspect 3 give height 300 / 3 =
            // 100 and bounds 30, 510, 330, 610.
            val logoHeight = (((right - widthMargin) * g).toInt() / aspectRatio).toInt()
            val top = (h - bottomMargin - logoHeight).toInt()

            logoDrawable.setBounds(
                sideMargin.toInt(),
                top,
                right.toInt(),
                logoHeight + top
            )
            logoDrawable.draw(canvas)
        }


        //draw face Registration title
        val bounds = Rect()

        val step2Text = DataManager.getInstance().getTranslationText().step2
        val faceRegistrationText = DataManager.getInstance().getTranslationText().faceRegistrationTitle

        val faceRegistrationTextSize: Int = getWidth() / 15
        val textPaint = Paint()
        textPaint.setTextSize(faceRegistrationTextSize.toFloat())
        textPaint.setColor(textColor)
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL))
        textPaint.getTextBounds(
            faceRegistrationText, 0, faceRegistrationText.length, bounds
        )
        val titleNovaWidth = bounds.width()

        val titleNovaHeight = bounds.height()
        // The title baseline sits one text height above the window's top edge.
        val titleY = (overlayRectf.top - titleNovaHeight).toFloat()
        canvas.drawText(
            faceRegistrationText,
            baseCirclXPos - titleNovaWidth / 2, titleY, textPaint
        )

        textPaint.setColor(textColor)
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        textPaint.getTextBounds(
            step2Text, 0, step2Text.length, bounds
        )
        val titleNovaWidth2 = bounds.width()
        val titleNovaHeight2 = bounds.height()
        // The bold step line sits above the title by its own height plus 0.8 units.
        canvas.drawText(
            step2Text,
            baseCirclXPos - titleNovaWidth2 / 2, titleY - titleNovaHeight2 - (unit * 0.8f), textPaint
        )
    }
}
