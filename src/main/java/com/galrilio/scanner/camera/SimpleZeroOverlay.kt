/*
 * Draws a camera viewfinder overlay: the area outside a centred oval is dimmed, and the oval gets
 * a dashed outline. A title is drawn above the oval and a banner below it, and a dashed arc around
 * the oval grows clockwise from the top to show progress. animateRegisterProgress or
 * animateFullProgress starts a looping ValueAnimator that writes currentPercentage and requests
 * redraws. onDraw rebuilds the layout from the canvas size and dimension resources on every draw
 * and turns that percentage into the arc's sweep. stop() ends the loop, and attaching or detaching
 * the view resumes or pauses the animator that is held.
 */
package com.galrilio.scanner.camera

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation

import com.galrilio.R
import com.galrilio.internal.utility.manager.DataManager

@Suppress("SameParameterValue")
open class SimpleZeroOverlay(context: Context?, attributeSet: AttributeSet?)  : View(context, attributeSet) {

    /**
     * Outward offset for the progress ring; with dashProgressWidth it pushes progressOvalReact 20
     * px (25 - 5) outside the oval on every side.
     */
    val progressStrokeWidth       =  25f
    val dashProgressWidth         =  5f
    val DRAW_TEXTLINE_BOXES       =  true


    /**
     * These are pixel defaults; onDraw replaces topMargin, buttonDistance, gutter and margin with
     * dimension resources before each layout, so they hold only until the first draw.
     */
    private var topMargin: Int = 70
    private var buttonDistance: Int = 85
    private var cornerColor: Int = 0
    private var frameColor: Int = 0
    private var gutter: Int = 12
    private var margin: Int = 16
    private var maskColor: Int = 0
    private var whiteMaskColor: Int = 0
    private var paint: Paint? = null
    private var path: Path? = null
    private var purpleColor: Int = 0
    /**
     * Both rectangles are rebuilt in onDraw from the canvas size and stay empty until the first
     * draw.
     */
    private var ovalRect = RectF()
    private var progressOvalReact = RectF()
    /**
     * Length in milliseconds of one 0 to 100 cycle in animateFullProgress.
     */
    val verifyDuration = 2000
    private val parentArcColor = context?.resources?.getColor(R.color.gray_light, null) ?: Color.GRAY
    private var fillArcColor = context?.resources?.getColor(R.color.progress_color, null) ?: Color.GRAY
    private val parentArcPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        color = parentArcColor
        strokeWidth = 20f
    }
    /**
     * Dashes of 5 px on and 5 px off, drawn 25 px wide, so the progress ring shows as ticks rather
     * than a solid band.
     */
    private val fillArcPaint: Paint = Paint().apply {
        color = fillArcColor
        pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 1f)
        strokeWidth = 25f
        style = Paint.Style.STROKE
    }
    /**
     * Whole percent from 0 to 100, written by the animator listeners and read by
     * getCurrentPercentageToFill during onDraw.
     */
    private var currentPercentage = 0
    var latestPercentTag = 0f
    var allowProgress: Boolean = true
    /**
     * Holds at most one animator: each start cancels the previous one, and stop() clears it.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Runs after the property initializers above it, so the Path and Paint that init() assigns are
     * not overwritten by their null initializers; moving this block above those declarations would
     * make onDraw's non-null assertions throw.
     */
    init {
        this.init()
    }

    private fun drawBackgroundArc(canvas: Canvas) {
        canvas.drawArc(
            ovalRect,
            0f,
            ARC_FULL_ROTATION_DEGREE.toFloat(),
            false,
            parentArcPaint
        );
    }

    /**
     * Starts at 270 degrees, which is the top of the oval in Canvas angles, and sweeps clockwise;
     * with useCenter false only the curved stroke is drawn, with no lines to the centre.
     */
    private fun drawInnerArc(canvas: Canvas) {
        canvas.drawArc(
            progressOvalReact,
            270f,
            getCurrentPercentageToFill(),
            false,
            fillArcPaint
        );
    }

    /**
     * Maps the percentage to a sweep angle, so 25 gives 360 * 0.25 = 90 degrees, a quarter ring;
     * the Double divider keeps the division from truncating to zero.
     */
    private fun getCurrentPercentageToFill(): Float {
        return (ARC_FULL_ROTATION_DEGREE * (currentPercentage / PERCENTAGE_DIVIDER)).toFloat()
    }

   /**
    * Animates from 0 to 100 over the registration timeout in DataManager's configuration and
    * repeats without end, so the ring refills from empty on each cycle; the float is truncated, so
    * 99.7 shows as 99.
    */
   open fun animateRegisterProgress() {
        val pvhPercentage = PropertyValuesHolder.ofFloat(
            PERCENTAGE_VALUE_HOLDER,
            0f, 100f
        )
        val anim = ValueAnimator()
        anim.setValues(pvhPercentage)
        anim.duration= DataManager.getInstance().getZFconfig().registration.timeout.toLong()
        anim.addUpdateListener {
            val progress = it.getAnimatedValue(PERCENTAGE_VALUE_HOLDER) as Float
            currentPercentage = progress.toInt()
            // The redraw is skipped while allowProgress is false, so any later redraw shows the
            // latest value.
            if(allowProgress) invalidate();
        }
        anim.repeatCount = Animation.INFINITE
        // Cancelling the earlier animator first keeps two listeners from writing currentPercentage
        // in turn.
        progressAnimator?.cancel()
        progressAnimator = anim
        anim.start();
    }

    /**
     * Runs the same looping 0 to 100 fill as animateRegisterProgress, but on the fixed 2000 ms
     * verifyDuration.
     */
    fun animateFullProgress() {
        val pvhPercentage = PropertyValuesHolder.ofFloat(
            PERCENTAGE_VALUE_HOLDER,
            0f, 100f
        )
        val anim = ValueAnimator()
        anim.setValues(pvhPercentage)
        anim.duration= verifyDuration.toLong()
        anim.addUpdateListener {
            val progress = it.getAnimatedValue(PERCENTAGE_VALUE_HOLDER) as Float
            currentPercentage = progress.toInt()
            if(allowProgress) invalidate();
        }
        anim.repeatCount = Animation.INFINITE
        progressAnimator?.cancel()
        progressAnimator = anim
        anim.start();
    }

   /**
    * Loads the overlay colours once, from the constructor's init block; onDraw relies on the Path
    * and Paint created here.
    */
   fun init() {
        path = Path()
        paint = Paint()
        val resources = this.resources
        maskColor = resources.getColor(R.color.viewfinder_mask)
        frameColor = resources.getColor(R.color.link_color)
        cornerColor = resources.getColor(R.color.viewfinder_corners)
        purpleColor = resources.getColor(R.color.text_view_orange_color)
        whiteMaskColor = resources.getColor(R.color.white)
    }


    /**
     * Looks up the platform navigation bar height for the current orientation; when getIdentifier
     * finds no such dimension it returns 0, and the getter then yields 0.
     */
    private val navigationBarHeight: Int
        get() {
            val resources = context.resources
            val orientation = resources.configuration.orientation
            var result = 0
            val resourceId: Int = when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> resources.getIdentifier(
                    "navigation_bar_height",
                    "dimen", "android"
                )

                else -> resources.getIdentifier(
                    "navigation_bar_height_landscape",
                    "dimen", "android"
                )

            }

            if (resourceId > 0)
                result = resources.getDimensionPixelSize(resourceId)
            return result
        }

   private fun setSpace() {

    }

    /**
     * Layout, paints and text bounds are rebuilt on every frame from the current canvas size and
     * resources, so allocations happen inside onDraw.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        setSpace()
        if (canvas == null)
            return

        val navbarOffset = navigationBarHeight

        margin = resources.getDimensionPixelSize(R.dimen.margin)
        buttonDistance = resources.getDimensionPixelSize(R.dimen.button)
        gutter = resources.getDimensionPixelSize(R.dimen.gutter)
        topMargin = resources.getDimensionPixelSize(R.dimen.top_margin)

        val width = canvas.width
        val height = canvas.height

        val bannerTitle = context.getString(R.string.overlay_bottom_title)
        val TitleText = context.getString(R.string.overlay_top_title)

        // Text size scales with width, for example 1080 / 27 = 40 px; the integer division drops
        // any remainder before the conversion to float.
        val fontHeight = (width / 27).toFloat()

        val TitleTextPaint = Paint()
        TitleTextPaint.textSize = fontHeight
        TitleTextPaint.color = whiteMaskColor
        val TitleTextBounds = Rect()
        TitleTextPaint.getTextBounds(TitleText, 0, TitleText.length, TitleTextBounds)
        val TitleWidth = TitleTextBounds.width()
        val TitleHeight = TitleTextBounds.height()
        // Centres the title horizontally; its baseline sits topMargin plus the measured text
        // height below the top edge.
        val TitleTextX = (width - TitleWidth) / 2
        val TitleTextY = (topMargin + TitleHeight).toFloat()
        //Banner
        val strPaint = Paint()
        strPaint.textSize = fontHeight
        strPaint.color = whiteMaskColor
        val bannerBounds = Rect()
        strPaint.getTextBounds(bannerTitle, 0, bannerTitle.length, bannerBounds)
        val bannerWidth = bannerBounds.width()
        val bannerHeight = bannerBounds.height()
        val bannerX = (width - bannerWidth) / 2
        // The banner baseline sits buttonDistance plus gutter above the bottom edge.
        val bannerY = (height - buttonDistance - gutter).toFloat()
        // The oval fills the space between the title baseline and the banner's top, with a gutter
        // on each side and margin at left and right.
        val ovalTop = TitleTextY + gutter
        val ovalBottom = bannerY - gutter - bannerHeight
        ovalRect = RectF(
            margin.toFloat(),
            ovalTop,
            (width - margin).toFloat(),
            ovalBottom
        )
        // Grows the oval by 20 px per side so the progress ring runs outside the dashed outline
        // rather than over it.
        progressOvalReact = RectF(
            margin.toFloat() - progressStrokeWidth + dashProgressWidth,
            ovalTop - progressStrokeWidth + dashProgressWidth,
            (width - margin).toFloat() + progressStrokeWidth - dashProgressWidth,
            ovalBottom + progressStrokeWidth - dashProgressWidth
        )
        path!!.reset()
        path!!.addOval(ovalRect, Path.Direction.CW)

        // Inverse winding fills everything outside the oval, so the drawPath below dims the
        // surroundings and leaves the oval clear.
        path!!.fillType = Path.FillType.INVERSE_WINDING
        // Color.argb with float components exists only from API 26; older devices use a colour
        // resource instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paint!!.color = Color.argb(0.5f, 0.0f, 0.0f, 0.0f)
        } else {
            paint!!.color = context?.resources?.getColor(R.color.gray_light_alpha, null) ?: Color.GRAY
        }
        canvas.drawPath(path!!, paint!!)

        /**
         * Draw region outer line background
         */
        val parentArcPaint = Paint().apply {
            // This local paint hides the field of the same name, so the outline is drawn 10 px
            // wide with 20 px dashes and gaps instead of the field's solid 20 px stroke.
            color = parentArcColor
            pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 1f)
            strokeWidth = 10f
            style = Paint.Style.STROKE
        }

        canvas.drawOval(ovalRect, parentArcPaint);

        // The texts are drawn after the mask so they are not shaded, and the progress arc is drawn
        // last so it sits on top of the outline.
        canvas.drawText(bannerTitle, bannerX.toFloat(), bannerY, strPaint)
        canvas.drawText(TitleText, TitleTextX.toFloat(), TitleTextY, TitleTextPaint)

        drawInnerArc(canvas)

    }

    fun stop() {
        // The running animator is cancelled here and no further redraws are requested.
        this.allowProgress = false
        progressAnimator?.cancel()
        progressAnimator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Continues a paused animator from where it stopped; after stop() no animator is held, so
        // nothing resumes.
        progressAnimator?.resume()
    }

    override fun onDetachedFromWindow() {
        // Pausing keeps the animator's position, so no updates run while the view is off screen.
        progressAnimator?.pause()
        super.onDetachedFromWindow()
    }

    companion object {
        const val ARC_FULL_ROTATION_DEGREE = 360
        const val PERCENTAGE_DIVIDER = 100.0
        const val PERCENTAGE_VALUE_HOLDER = "percentage"
    }

}
