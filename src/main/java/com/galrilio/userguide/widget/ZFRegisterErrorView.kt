/*
 * Draws a quality-check error panel: a filled translucent disc near the upper part of the view,
 * with an icon and centered multi-line text inside it. renderError stores a title and a detail
 * message and clears the device-orientation flag. renderDeviceCheckError sets that flag and stores
 * its own message. Both then call invalidate, so onDraw repaints from those fields. onDraw
 * recalculates every public geometry field from the canvas size on each pass, so values set on
 * them from outside are overwritten at the next draw.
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
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.galrilio.R
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager

class ZFRegisterErrorView(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {

    /**
     * Layout scale, one sixty-fourth of the canvas height; the bar width, disc inset and icon/text
     * gaps are multiples of it.
     */
    var unit = 0F
    private val baseOval = RectF()
    private val errorCircleOval = RectF()
    var sizePart = 1f
    var barLength = 1f
    var circleLength = 1.0
    var barWidth = 1f
    var radius = 1f
    var fullBarRadius = 1f
    var baseCirclXPos = 1f
    var baseCircleYPos = 1f
    var space = 1f

    var textColor = Color.WHITE
    var enableTextColor = Color.BLACK

    var errorResource = R.drawable.ic_error_warning
    var errorDeviceVerticalResource = R.drawable.accelerometer

    private val overlayRectf = RectF()

    private var errorPaint = Paint()
    private var errorPath = Path()

    var errorText = ""
    var detailText = ""
    var deviceCheckErrorText = ""
    private var clearPaint = Paint()
    /**
     * Chooses the onDraw branch: true draws the larger device icon with deviceCheckErrorText,
     * false draws the warning icon with errorText and detailText. Whichever render method ran last
     * decides it.
     */
    private var allowDeviceVerticalCheckError = false

    init {
        if (context != null) {
            init(context)
        }
    }

    /**
     * If the config lookup or Color.parseColor throws, the trace is printed and textColor stays
     * white. Both paints then get the same translucent gray. The float overload of Color.argb is
     * used only from API 26, and a color resource is used below that.
     */
    fun init(context: Context) {
        try {
            val errorMessages = DataManager.getInstance().getZFconfig().errorMessages
            textColor = Color.parseColor(errorMessages?.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clearPaint.color = Color.argb(0.8f, 0.7f, 0.7f, 0.7f)
            errorPaint.color = Color.argb(0.8f, 0.7f, 0.7f, 0.7f)
        } else {
            errorPaint.color =
                context.resources?.getColor(R.color.gray_light_alpha, null) ?: Color.GRAY
            clearPaint.color =
                context.resources?.getColor(R.color.gray_light_alpha, null) ?: Color.GRAY
        }

        errorPaint.style = Paint.Style.FILL

    }

    override fun onDraw(canvas: Canvas) {
        val w = canvas.width
        val h = canvas.height
        // Example: a 360x640 canvas gives unit 10, barWidth 17 and sizePart 3.4.
        unit = h / 64f
        barWidth = unit * 1.7f
        sizePart = barWidth / 5

        // With eraser mode on, the radius becomes half of width times viewPortSize, e.g. 360 * 0.8
        // / 2 = 144. If reading the config throws, the width-based radius is kept.
        radius = w / 2f - Utils.getRatioForCircleWidth() * unit

        //if eraser is enable
        try {
            if (DataManager.getInstance().getZFconfig().eraserUX.enable) {
                val shortestDim = (w * DataManager.getInstance().getZFconfig().eraserUX.viewPortSize).toFloat()
                radius = shortestDim/2f
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fullBarRadius = radius

        baseCirclXPos = (w / 2).toFloat()
        // h / 10 is integer division done before the multiply, so h = 645 still gives 64 * 4 =
        // 256.
        baseCircleYPos = (h / 10).toFloat() * 4

        baseOval.set(
            baseCirclXPos - radius, baseCircleYPos - radius, baseCirclXPos + radius, baseCircleYPos + radius
        )
        circleLength = (Math.PI * radius * 2 * 1)
        // The circumference is split into eight bars after reserving 2 units for each of eight
        // gaps: radius 144 and unit 10 give (904.8 - 160) / 8 ≈ 93.1.
        barLength = (((circleLength - unit * 8 * 2f) * 1f) / 8f).toFloat()

        space = unit * 2f
        overlayRectf.set(
            baseOval.left + barWidth * 2 / 3, baseOval.top + barWidth * 2 / 3, baseOval.right - barWidth * 2 / 3,
            baseOval.bottom - barWidth * 2 / 3
        )

        // The drawn disc is inset 3 units on every side, so radius 144 and unit 10 give a
        // 228-pixel diameter.
        errorCircleOval.set(
            baseOval.left + 3 * unit, baseOval.top + 3 * unit, baseOval.right - 3 * unit,
            baseOval.bottom - 3 * unit
        )
        val textBounds = Rect()
        errorPath.reset()
        errorPath.fillType = Path.FillType.WINDING
        errorPath.addOval(errorCircleOval, Path.Direction.CCW)
        canvas.drawPath(errorPath, errorPaint)


        // These sizes use integer division, e.g. width 360 gives 21, 14 and 18 pixels.
        val titleTextSize: Int = getWidth() / 17
        val detailTextSize: Int = getWidth() / 25
        val deviceVerticalTextSize: Int = getWidth() / 20

        val textPaint = Paint()
        textPaint.setTextSize(titleTextSize.toFloat())
        textPaint.setColor(textColor)
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))

        val detailTextPaint = Paint()
        detailTextPaint.setTextSize(detailTextSize.toFloat())
        detailTextPaint.setColor(textColor)
        detailTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))

        // Device-orientation mode enlarges the detail paint to width / 20. Its icon is half the
        // disc width, with its top 2 units below the disc top, and the text starts 4 units under
        // the icon.
        if (allowDeviceVerticalCheckError) {
            detailTextPaint.setTextSize(deviceVerticalTextSize.toFloat())

            val errorImageDrawableWidth =
                ((errorCircleOval.right - errorCircleOval.left) / 2).toFloat()
            val imageTop = (errorCircleOval.top + unit * 2).toFloat()
            val imageLeft = (baseCirclXPos - errorImageDrawableWidth / 2).toFloat()
            val imageRight = baseCirclXPos.toInt() + (errorImageDrawableWidth / 2).toInt()
            val imageBottom = (imageTop + errorImageDrawableWidth).toInt()
            val errorIcon = getResources().getDrawable(errorDeviceVerticalResource, null)
            errorIcon.setBounds(
                imageLeft.toInt(),
                imageTop.toInt(),
                imageRight,
                imageBottom.toInt()
            )
            errorIcon.draw(canvas)

            // drawText takes a baseline y. Each line is centered by its measured bounds and then
            // advanced by its own tight height, so there is no extra leading and an empty line
            // adds no height.
            var yPosition = (4 * unit) + imageBottom
            val newLines = deviceCheckErrorText.split("\n")
            val textHeight = textBounds.height()
            for (line in newLines) {
                detailTextPaint.getTextBounds(line, 0, line.length, textBounds)
                val textHeight = textBounds.height()
                canvas.drawText(
                    line, baseCirclXPos - textBounds.width() / 2, (yPosition), detailTextPaint
                )
                yPosition += textHeight
            }

        } else {
            //render error icon
            val imageDrawableWidth = ((errorCircleOval.right - errorCircleOval.left) / 4).toFloat()
            // Error mode uses an icon a quarter of the disc width, e.g. 57 pixels for a 228-pixel
            // disc.
            val imageTop = (errorCircleOval.top + unit * 2).toFloat()
            val imageLeft = (baseCirclXPos - imageDrawableWidth / 2).toFloat()
            val imageRight = baseCirclXPos.toInt() + (imageDrawableWidth / 2).toInt()
            val imageBottom = (imageTop + imageDrawableWidth).toInt()
            val errorIcon = getResources().getDrawable(errorResource, null)
            errorIcon.setBounds(
                imageLeft.toInt(),
                imageTop.toInt(),
                imageRight,
                imageBottom.toInt()
            )
            errorIcon.draw(canvas)

            // Title lines are drawn first. The detail lines continue from the same yPosition in
            // the smaller paint, directly under the last title line.
            var yPosition = (4 * unit) + imageBottom

            //render error title text
            val newLines = errorText.split("\n")
            val textHeight = textBounds.height()
            for (line in newLines) {
                textPaint.getTextBounds(line, 0, line.length, textBounds)
                val textHeight = textBounds.height()
                canvas.drawText(
                    line,
                    baseCirclXPos - textBounds.width() / 2, (yPosition), textPaint
                )
                yPosition += textHeight
            }


            //render error detail text
            detailText.let {
                val detailLines = detailText.split("\n")
                detailLines?.let {
                    for (line in it) {
                        detailTextPaint.getTextBounds(line, 0, line.length, textBounds)
                        canvas.drawText(
                            line, baseCirclXPos - textBounds.width() / 2, (yPosition), detailTextPaint
                        )
                        yPosition += textBounds.height()
                    }
                }
            }
        }


    }

    /**
     * Device-orientation mode stays on until renderError is called.
     */
    fun renderDeviceCheckError(error: String) {
        allowDeviceVerticalCheckError = true
        deviceCheckErrorText = if (error.isEmpty()) "" else error
        invalidate()
    }

    /**
     * An empty error or SCORE_FAILED leaves the title blank. An error equal to the translated
     * removeTheShadows text is shown as Increase Light.
     */
    fun renderError(error: String, detailMessage: String) {
        //reset device vertical check error
        allowDeviceVerticalCheckError = false
        DLog.d("ZFUserGuideRegisterDialogFragment", "PRE_REGISTER_QUALITY_CHECK preRegisterErrorView renderError error:$error"+"detailMessage:"+detailMessage)

        if (error.isEmpty() || error == "SCORE_FAILED") {
            errorText = ""
        } else {
            errorText = if(error == DataManager.getInstance().getTranslationText().removeTheShadows) "Increase Light" else error
        }

        if (detailMessage.isEmpty()) {
            detailText = ""
        }else{
            detailText = detailMessage
        }
        DLog.d("ZFUserGuideRegisterDialogFragment", "PRE_REGISTER_QUALITY_CHECK preRegisterErrorView renderError errorText:$errorText"+"detailText:"+detailText)
        invalidate()
    }

}
