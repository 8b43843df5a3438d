/*
 * Draws a simpler variant of the camera overlay: the area outside an oval that nearly fills the
 * view is dimmed, and the oval gets a thin dotted outline. A 1 px dotted arc grows clockwise from
 * the oval's top to show progress, and no title or banner text is drawn. animateRegisterProgress
 * or animateFullProgress starts a looping animator that sets currentPercentage and requests
 * redraws, and onDraw turns that percentage into the arc's sweep. stop() ends the loop, and
 * attaching and detaching the view resume and pause the animator that is held.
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
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation

import com.galrilio.R
import com.galrilio.internal.utility.manager.DataManager

@Suppress("SameParameterValue")
open class SimpleZeroOverlayNewUi(context: Context?, attributeSet: AttributeSet?)  : View(context, attributeSet) {

    /**
     * The two values are equal and cancel out, so progressOvalReact matches ovalRect and the
     * progress arc lies on the outline.
     */
    val progressStrokeWidth       =  1f
    val dashProgressWidth         =  1f
    val DRAW_TEXTLINE_BOXES       =  true

    /**
     * These are used directly as pixels, since onDraw here reads no dimension resources for the
     * layout.
     */
    private var topMargin: Int = 5
    private var cornerColor: Int = 0
    private var frameColor: Int = 0
    private var gutter: Int = 2
    private var margin: Int = 15
    private var maskColor: Int = 0
    private var whiteMaskColor: Int = 0
    private var paint: Paint? = null
    private var path: Path? = null
    private var purpleColor: Int = 0
    private var ovalRect = RectF()
    private var progressOvalReact = RectF()
    val verifyDuration = 2000
    private val parentArcColor = context?.resources?.getColor(R.color.gray_light, null) ?: Color.GRAY
    private var fillArcColor = context?.resources?.getColor(R.color.progress_color, null) ?: Color.GRAY
    private val parentArcPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        color = parentArcColor
        strokeWidth = 1f
    }
    /**
     * Dashes and gaps of 1 px at 1 px width give a dotted ring.
     */
    private val fillArcPaint: Paint = Paint().apply {
        color = fillArcColor
        pathEffect = DashPathEffect(floatArrayOf(1f, 1f), 1f)
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }
    /**
     * Whole percent from 0 to 100, written by the animator listeners and turned into a sweep angle
     * at draw time.
     */
    private var currentPercentage = 0
    var latestPercentTag = 0f
    var allowProgress: Boolean = true
    private var progressAnimator: ValueAnimator? = null

    /**
     * Placed after the property declarations so that init()'s Path and Paint are not reset by the
     * earlier null initializers.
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
     * Begins at 270 degrees, the top of the oval, and sweeps clockwise by the angle from
     * getCurrentPercentageToFill.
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
     * For example, 50 percent gives 360 * 0.5 = 180 degrees; the Double divider avoids integer
     * division.
     */
    private fun getCurrentPercentageToFill(): Float {
        return (ARC_FULL_ROTATION_DEGREE * (currentPercentage / PERCENTAGE_DIVIDER)).toFloat()
    }

    /**
     * Returns the platform navigation bar height for the current orientation, or 0 when
     * getIdentifier finds no such dimension.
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

    /**
     * Loops from 0 to 100 over the registration timeout taken from DataManager's configuration;
     * each repeat restarts from an empty ring.
     */
    open fun animateRegisterProgress() {
        val pvhPercentage = PropertyValuesHolder.ofFloat(
            PERCENTAGE_VALUE_HOLDER,
            0f, 100f
        )
        val anim = ValueAnimator()
        anim.setValues(pvhPercentage)
        anim.duration= DataManager.getInstance().getZFconfig().registration.timeout.toLong()
        // The old animator is cancelled and replaced before the new one starts, so stop() and the
        // attach and detach hooks act on the current one.
        progressAnimator?.cancel()
        progressAnimator = anim
        anim.addUpdateListener {
            val progress = it.getAnimatedValue(PERCENTAGE_VALUE_HOLDER) as Float
            currentPercentage = progress.toInt()
            // After stop() no redraw is requested.
            if(allowProgress) invalidate();
        }
        anim.repeatCount = Animation.INFINITE
        anim.start();
    }

    /**
     * Runs the same loop as animateRegisterProgress, with the fixed 2000 ms verifyDuration.
     */
    fun animateFullProgress() {
        val pvhPercentage = PropertyValuesHolder.ofFloat(
            PERCENTAGE_VALUE_HOLDER,
            0f, 100f
        )
        val anim = ValueAnimator()
        anim.setValues(pvhPercentage)
        anim.duration= verifyDuration.toLong()
        progressAnimator?.cancel()
        progressAnimator = anim
        anim.addUpdateListener {
            val progress = it.getAnimatedValue(PERCENTAGE_VALUE_HOLDER) as Float
            currentPercentage = progress.toInt()
            if(allowProgress) invalidate();
        }
        anim.repeatCount = Animation.INFINITE
        anim.start();
    }

    /**
     * Runs from the init block; onDraw asserts that the Path and Paint created here are non-null.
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

    private fun setSpace() {

    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        setSpace()
        if (canvas == null)
            return

        val width = canvas.width
        val height = canvas.height

        // For a 300 by 400 canvas the oval spans left 15, top 5 + 2 = 7, right 285 and bottom 400
        // - 2 - 2 = 396.
        val ovalTop = topMargin.toFloat() + gutter
        val ovalBottom = height.toFloat() - gutter - gutter
        ovalRect = RectF(
            margin.toFloat(),
            ovalTop,
            (width - margin).toFloat(),
            ovalBottom
        )

        progressOvalReact = RectF(
            margin.toFloat() - progressStrokeWidth + dashProgressWidth,
            ovalTop - progressStrokeWidth + dashProgressWidth,
            (width - margin).toFloat() + progressStrokeWidth - dashProgressWidth,
            ovalBottom + progressStrokeWidth - dashProgressWidth
        )
        path!!.reset()
        path!!.addOval(ovalRect, Path.Direction.CW)

        // Inverse winding fills the area outside the oval, dimming everything except the oval.
        path!!.fillType = Path.FillType.INVERSE_WINDING
        // Color.argb with float components needs API 26; older devices fall back to a colour
        // resource.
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
            // This local paint hides the field of the same name and draws a 1 px dotted outline
            // instead of the field's solid 1 px stroke.
            color = parentArcColor
            pathEffect = DashPathEffect(floatArrayOf(1f, 1f), 1f)
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }

        canvas.drawOval(ovalRect, parentArcPaint);
        drawInnerArc(canvas)

    }

    fun stop() {
        // Stops redraws and the running animator.
        this.allowProgress = false
        progressAnimator?.cancel()
        progressAnimator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Continues a paused animator; after stop() no animator is held.
        progressAnimator?.resume()
    }

    override fun onDetachedFromWindow() {
        // Pausing keeps the animation's position while the view is off screen.
        progressAnimator?.pause()
        super.onDetachedFromWindow()
    }

    companion object {
        const val ARC_FULL_ROTATION_DEGREE = 360
        const val PERCENTAGE_DIVIDER = 100.0
        const val PERCENTAGE_VALUE_HOLDER = "percentage"
    }

}
