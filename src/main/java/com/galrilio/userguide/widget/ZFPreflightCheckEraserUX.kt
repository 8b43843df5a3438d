/*
 * Draws a preflight check screen as a custom view: a white mask with a transparent circular
 * window, titles above and below the window, a list of pass/fail items with icons, an optional
 * logo near the bottom, and an optional dimmed error disc inside the window. Colors and icon
 * resources are loaded once from DataManager config when constructed, while all geometry is
 * recomputed on every onDraw from the canvas size, with one unit equal to a 64th of the canvas
 * height. Callers supply rows through buildCheckedItem, which triggers a redraw, and errors
 * through renderError, which does not, so an invalidate must follow it.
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
import com.galrilio.pipeline.view.ZFImageCheckItem

/**
 * The context is nullable; when it is null the config-driven setup in init is skipped and the
 * color and resource fields keep their defaults.
 */
class ZFPreflightCheckEraserUX(context: Context?, attributeSet: AttributeSet?) :
    View(context, attributeSet) {

    /**
     * Bounding box of the viewport circle; the mask, error disc and text positions are all derived
     * from it.
     */
    private val baseOval = RectF()
    /**
     * baseOval inset by three units on every side, filled only while allowError is true.
     */
    private val errorCircleOval = RectF()

    /**
     * These geometry fields are public, but onDraw reassigns every one of them from the canvas
     * size, so values written from outside do not survive the next draw.
     */
    var sizePart = 1f
    var barLength = 1f
    var circleLength = 1.0
    var barWidth = 1f

    var radius: Float = 1f
    var fullBarRadius: Float = 1f
    var baseCirclXPos = 1f
    var baseCircleYPos = 1f

    var unit = 0f
    var space = 1f

    /**
     * Stays gray unless the configured title color parses successfully in init.
     */
    var textColor = Color.GRAY
    var disableTextColor = Color.BLACK
    var enableTextColor = Color.BLACK
    /**
     * Both stay 0 until init assigns the check and uncheck drawables.
     */
    var checkResource = 0
    var uncheckResource = 0

    private var paint = Paint()
    private var path = Path()
    private val overlayRectf = RectF()
    private var alterPaint = Paint()

    private var errorPaint = Paint()
    private var errorPath = Path()
    private var rectanglePaint = Paint()
    /**
     * Kept in step by renderError: non-empty text turns the overlay on, empty text turns it off.
     */
    var allowError = false
    var errorText = ""
    var errorResource = R.drawable.ic_error_warning

    private var clearPaint = Paint()

    /**
     * Rows are drawn top to bottom in array order; an empty array draws no rows.
     */
    private var checkedItemTexts =
        arrayOf<ZFImageCheckItem>()

    init {
        context?.let {
            init(context)
        }
    }

    /**
     * Stores the given array itself and schedules a redraw so the new rows appear.
     */
    fun buildCheckedItem(tobechecks: Array<ZFImageCheckItem>) {
        checkedItemTexts = tobechecks
        invalidate()
    }


    /**
     * The unchecked and checked colors are parsed outside any try, so an unparsable config string
     * throws out of construction; only the title color falls back to its default on failure.
     */
    fun init(context: Context) {

        disableTextColor = Color.parseColor(
            DataManager.getInstance().getZFconfig().textLabel
                .guidanceTexts
                .unCheckcolor
        )
        enableTextColor = Color.parseColor(
            DataManager.getInstance().getZFconfig().textLabel
                .guidanceTexts
                .checkedColor
        )

        // Both branches give black at half opacity; the float overload of Color.argb exists only
        // from API 26, hence the 128 of 255 alpha on older versions.
        clearPaint.setColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Color.argb(0.5f, 0f, 0f, 0f) else {
                Color.argb(128, 0, 0, 0)
            }
        )


        try {
            textColor = Color.parseColor(
                DataManager.getInstance().getZFconfig().textLabel
                    .overviewPageTitle.color
            )
        } catch (e: Exception) {
            e.printStackTrace();
        }


        uncheckResource = R.drawable.uncheck
        checkResource = R.drawable.check
        errorPaint.apply {
            // Below API 26 the fill comes from a color resource, using gray if resources are
            // unavailable.
            color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                Color.argb(0.5f, 0f, 0f, 0f) else {
                context.resources?.getColor(R.color.gray_light_alpha, null) ?: Color.GRAY
            }
            style = Paint.Style.FILL
        }
        rectanglePaint.apply {
            style = Paint.Style.STROKE
            color = Color.RED
        }


    }

    override fun onDraw(canvas: Canvas?) {

        if (canvas == null)
            return

        val swidth = canvas.width
        val sheight = canvas.height

        // Example: a 1280 px tall canvas gives unit 20, barWidth 34 and sizePart 6.8.
        unit = sheight.toFloat() / 64f
        val baseUnit = unit
        barWidth = (unit * 1.7f)
        sizePart = barWidth / 5f

        // newUnit is how far the four border rectangles below reach into the viewport's bounding
        // box; the ratio comes from Utils.
        val defaultPadding = barWidth * Utils.getPadingRatioForOverlayCircle()
        val ogLineWith = defaultPadding / 3f
        var newUnit = ogLineWith

        // The default radius is overridden when eraserUX is enabled, e.g. width 720 with
        // viewPortSize 0.8 gives radius 288.
        radius = (swidth.toFloat() / 2f) - Utils.getRatioForCircleWidth() * baseUnit


        if (DataManager.getInstance().getZFconfig().eraserUX.enable) {
            radius =
                (swidth * DataManager.getInstance().getZFconfig()
                    .eraserUX.viewPortSize).toFloat() / 2.toFloat()
        }
        fullBarRadius = radius
        // Both use integer division before conversion, e.g. height 1280 puts the center at 4 * 128
        // = 512.
        baseCirclXPos = (swidth / 2).toFloat()
        baseCircleYPos = 4f * (sheight / 10).toFloat()

        baseOval.set(
            baseCirclXPos - radius,
            baseCircleYPos - radius,
            baseCirclXPos + radius,
            baseCircleYPos + radius
        )

        circleLength = (fullBarRadius * 2f * Math.PI * 1f)
        // Circumference minus 16 units, split into eight: radius 288 and unit 20 give about
        // (1809.6 - 320) / 8 ≈ 186.2.
        barLength = ((circleLength - (16 * baseUnit)) * 1 / (8f)).toFloat()

        space = 2f * baseUnit



        // The visible window is inset by two thirds of barWidth, about 22.7 px when barWidth is
        // 34.
        overlayRectf.set(
            baseOval.left + 2 * barWidth / 3,
            baseOval.top + 2 * barWidth / 3,
            baseOval.right - 2 * barWidth / 3,
            baseOval.bottom - 2 * barWidth / 3
        )

        errorCircleOval.set(
            baseOval.left + (3 * baseUnit),
            baseOval.top + 3 * baseUnit,
            baseOval.right - (3 * baseUnit),
            baseOval.bottom - 3 * baseUnit
        )

        this.path.reset()
        this.path.addOval(overlayRectf, Path.Direction.CCW)
        // Inverse winding fills everything outside the oval, so the white paint leaves a
        // transparent circular hole.
        this.path.fillType = Path.FillType.INVERSE_WINDING

        this.paint.setColor(Color.WHITE)
        canvas.drawPath(path, paint)

        alterPaint.setColor(Color.WHITE)
        alterPaint.style = Paint.Style.FILL


        // Strips above, right, left and below the oval's bounding box, each extended by newUnit
        // and truncated to whole pixels.
        canvas.drawRect(Rect(0, 0, swidth, newUnit.toInt() + baseOval.top.toInt()), alterPaint)
        canvas.drawRect(
            Rect(
                baseOval.right.toInt() - newUnit.toInt(),
                0,
                swidth,
                sheight
            ), alterPaint
        )

        canvas.drawRect(
            Rect(
                0, 0, baseOval.left.toInt() + newUnit.toInt(),
                sheight
            ), alterPaint
        )
        canvas.drawRect(
            Rect(
                0,
                baseOval.bottom.toInt() - newUnit.toInt(),
                swidth,
                sheight
            ), alterPaint
        )

        // draw title step one

        var bounds = Rect()
        // Vertical gap of 1.5 units added between consecutive item rows.
        val spaceBetweenPoints = 3f * unit / 2f

        val stepOne = DataManager.getInstance().getTranslationText().step1
        val preflightTitle = DataManager.getInstance().getTranslationText().preFlightCheckTitle

        val titleSize = (width) / 15
        val textPaint = Paint()
        textPaint.textSize = titleSize.toFloat()
        textPaint.color = textColor
        textPaint.typeface =
            Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        textPaint.getTextBounds(
            preflightTitle,
            0,
            preflightTitle.length,
            bounds
        )

        var textPrewidth = bounds.width()
        var textpreheight = bounds.height()

        // The title baseline sits one title height above the window top.
        var textHeight = overlayRectf.top - textpreheight
        canvas.drawText(
            preflightTitle, (baseCirclXPos - (textPrewidth / 2)), (textHeight),
            textPaint
        )


        textPaint.color = textColor
        textPaint.typeface =
            Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint.getTextBounds(stepOne, 0, stepOne.length, bounds)

        textPrewidth = bounds.width()
        textpreheight = bounds.height()

        var textwidth = width
        // Moving the baseline up by the step text height plus 0.8 unit places the step label above
        // the title.
        textHeight -= textpreheight + (unit * 0.8f)

        canvas.drawText(
            stepOne,
            (baseCirclXPos - (textPrewidth / 2)),
            textHeight,
            textPaint
        )

        val conditionText = DataManager.getInstance().getTranslationText().conditionsVerifying


        val conditionsFontSize = width / 18
        textPaint.textSize = conditionsFontSize.toFloat()
        textPaint.color = textColor
        textPaint.typeface =
            Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        textPaint.getTextBounds(
            conditionText,
            0,
            conditionText.length,
            bounds
        )

        textPrewidth = bounds.width()
        textpreheight = bounds.height()

        // The conditions line is placed below the window, its baseline one text height plus one
        // unit under the bottom edge.
        textHeight = overlayRectf.bottom + textpreheight + (unit)

        canvas.drawText(
            conditionText,
            (baseCirclXPos - (textPrewidth / 2)),
            textHeight,
            textPaint
        )


        var currentYpos = (textHeight + unit * 1f)

        // unit is truncated before doubling, so unit 19.5 gives 38 px icons.
        var itemHeight = unit.toInt() * 2
        // -1000 marks the icon column as not yet set; only the first row sets it, centering on
        // that row's text width, and every later row reuses it.
        var start = -1000f

        checkedItemTexts.forEachIndexed { index, it ->
            val textString = it.checkedTitle

            val textPaint = Paint()
            textPaint.textSize = (textwidth / 20).toFloat()
            textPaint.color =
                if (it.passed) enableTextColor else disableTextColor
            textPaint.typeface = Typeface.create(
                Typeface.DEFAULT,
                Typeface.BOLD
            )

            textPaint.getTextBounds(
                textString,
                0,
                textString.length,
                bounds
            )

            textPrewidth = bounds.width()
            val currentHeight = bounds.height()

            textHeight = (currentYpos) + (currentHeight)


            if (start == -1000f) {
                // Example: width 720, first text 300 px, unit 20, itemHeight 40 gives start 360 -
                // 150 - 10 - 20 = 180 and text at 240.
                start =
                    (swidth / 2) - textPrewidth / 2 - (unit / 2f) - (itemHeight / 2)
            }

            var targetXpos = start + unit + itemHeight

            val mDrawable = getResources().getDrawable(
                if (it.passed) {
                    checkResource
                } else {
                    uncheckResource
                }, null
            )

            // Square icon whose top lines up with the top of the row's text bounds.
            mDrawable.setBounds(
                start.toInt(),
                textHeight.toInt() - currentHeight,
                start.toInt() + itemHeight,
                textHeight.toInt() - currentHeight + itemHeight
            )


            canvas.drawText(
                textString,
                targetXpos,
                if (index > 0) {
                    // Later rows shift their text down by half the integer gap between icon and
                    // text height; the first row is not shifted.
                    val diff = Math.abs(currentHeight - itemHeight) / 2

                    diff + textHeight
                } else {
                    textHeight
                },
                textPaint
            )
            mDrawable.draw(canvas)


            // The next row starts from this row's unshifted baseline plus the gap.
            currentYpos = textHeight + spaceBetweenPoints
        }


        val borderPaint = Paint().apply {
            color = Color.BLUE
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }



        // Scale is divided by 0.25, so 0.25 fills the space between margins and 0.125 fills half
        // of it.
        val paintedLogoWidth =
            ((DataManager.getInstance().getZFconfig().displayLogo.preRegistration
                .scale / 0.25))

        if (DataManager.getInstance().getZFconfig().displayLogo.preRegistration
                .enable
        ) {
            val d = try {
                // A missing or unreadable asset is logged and yields null, which falls back to the
                // bundled logo below.
                context.assets.open(
                    DataManager.getInstance().getZFconfig().displayLogo
                        .preRegistration.imagePath
                ).use { Drawable.createFromStream(it, null) }
            } catch (e: Exception) {
                DLog.d(
                    "ZFPreflightCheckEraserUX",
                    " path iamge source exception : " + e.message
                )
                null
            }


            val margin = 10f
            // Margin entries are read by index (1 left, 0 right, 2 bottom), each plus 10 px, so
            // the array needs at least three values.
            val paddingLeft =
                DataManager.getInstance().getZFconfig().displayLogo.preRegistration
                    .margin.get(1) +
                        margin
            val paddingRight =
                DataManager.getInstance().getZFconfig().displayLogo.preRegistration
                    .margin.get(0) +
                        margin
            val paddingBottom =
                DataManager.getInstance().getZFconfig().displayLogo.preRegistration
                    .margin.get(2) +
                        margin

            val drawable = d ?: getResources().getDrawable(R.drawable.galrilio_tm, null)
            val drawableRatio: Float =
                drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight

            // Example: width 720, margins of 0 and scale 0.25 give targetWidth 700, xPos 10 and
            // right edge 710, keeping the logo centered.
            val targetWidth =
                ((swidth - paddingRight - paddingLeft) * paintedLogoWidth).toInt()
            val targetHeight = (targetWidth / drawableRatio).toInt()

            val xPos = (swidth - targetWidth) / 2
            // The logo bottom sits paddingBottom above the canvas bottom.
            val yPos = (sheight - paddingBottom - targetHeight).toInt()
            drawable.setBounds(xPos, yPos, swidth - xPos, yPos + (targetHeight))
            drawable.draw(canvas)


        }

        // Drawn last so the dimmed disc, icon and message cover the mask, rows and logo.
        if (allowError) {
            errorPath.apply {
                reset()
                fillType = Path.FillType.WINDING
                addOval(errorCircleOval, Path.Direction.CCW)
                canvas.drawPath(this, errorPaint)

                // Error icon
                val errorIconWidth =
                    (errorCircleOval.right - errorCircleOval.left) / 4f
                val spaceTop = errorCircleOval.top + unit

                val errorDrawable: Drawable =
                    getResources().getDrawable(errorResource, null)


                val xIconStartPosition = baseCirclXPos - (errorIconWidth / 2f)
                val xIconEndPosition = baseCirclXPos.toInt() + (errorIconWidth / 2f).toInt()
                val yIconStartPosition = spaceTop
                val yIconEndPosition = spaceTop + errorIconWidth

                errorDrawable.setBounds(
                    xIconStartPosition.toInt(), yIconStartPosition.toInt(),
                    xIconEndPosition, yIconEndPosition.toInt()
                )


                errorDrawable.draw(canvas)


                // write error text

                val ty = width / 25
                val textPaint = Paint().apply {
                    textSize = ty.toFloat()
                    color = Color.WHITE
                    typeface =
                        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                }


                val rect = Rect()
                textPaint.getTextBounds(
                    errorText,
                    0,
                    errorText.length,
                    rect
                )
                // The message is centered horizontally with its baseline on the viewport center.
                val y = baseCircleYPos
                val x = baseCirclXPos - (rect.width() / 2)
                canvas.drawText(errorText, x, y, textPaint)


            }
        }

    }


    /**
     * Only updates state; the view must be invalidated afterwards for the change to show.
     */
    fun renderError(error: String) {
        if (error.length == 0) {
            errorText = ""
            allowError = false
        } else {
            allowError = true
            errorText = error
        }
    }

}
