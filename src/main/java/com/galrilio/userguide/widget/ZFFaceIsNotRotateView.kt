/*
 * Plays a Lottie animation loaded from an asset and draws it as a square inset inside a circle
 * whose size and position are recomputed from the canvas and shared config on every draw. init
 * loads and starts the drawable and makes the view its callback; the animation is started again on
 * attach if it is not running and stopped on detach.
 */
package com.galrilio.userguide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import animation.CompositionLoader
import animation.DeviceInfoReporter
import animation.LoadResult
import com.airbnb.lottie.LottieDrawable
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DataManager

class ZFFaceIsNotRotateView : View {

    var unit = 0f


    private val baseOval = RectF()
    var barWidth = 1.0f
    var progressFullSize = 1.0f
    var radius = 1.0f
    var fullBarRadius = 1.0f

    var baseCirclXPos = 1.0f

    var baseCircleYPos = 1.0f

    var space = 1.0f
    var allowDebug = false
        private set


    private var mLottieDrawable: LottieDrawable? = null
    var lottiesBounds: Rect = Rect()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.let { init(it) }
    }


    fun init(context: Context) {
        mLottieDrawable = LottieDrawable()
        mLottieDrawable?.y(true)
        mLottieDrawable?.callback = this

        val result: LoadResult<DeviceInfoReporter> = CompositionLoader.fromAsset(
            this.getContext().getApplicationContext(),
            "zeroFaceRegPageMovementAnimation.json"
        )
        // Falls back to an empty Rect when the asset load yields no value.
        lottiesBounds = result.value?.bounds ?: Rect()

        mLottieDrawable?.setComposition(result.value)

        mLottieDrawable?.R0(-1)

        mLottieDrawable?.p {
            invalidate()
        }
        mLottieDrawable?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no drawable the comparison is null == false, which is false, so nothing is started.
        if (mLottieDrawable?.isRunning == false) {
            mLottieDrawable?.start()
        }
    }

    override fun onDetachedFromWindow() {
        mLottieDrawable?.stop()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {

            val displayMetrics = context.resources.displayMetrics
            val canvasWidth = canvas.width
            val canvasHeight = canvas.height
            unit = canvasHeight / 64f


            // With the eraser config enabled, the radius comes from the viewport-size fraction of
            // the width instead, e.g. width 1000 and fraction 0.8 give 400.
            radius = canvasWidth / 2f - Utils.getRatioForCircleWidth().toFloat() * unit

            if (DataManager.getInstance().zFconfig.eraserUX.enable == true) {

                radius = (canvasWidth * DataManager.getInstance().zFconfig.eraserUX.viewPortSize).toFloat() / 2f

            }
            fullBarRadius = radius

            baseCirclXPos = (canvasWidth / 2).toFloat()


            // canvasHeight / 10 is integer division done before the conversion, so height 2005
            // still puts the centre at y 800.
            baseCircleYPos = 4 * (canvasHeight / 10).toFloat()


            baseOval.set(
                baseCirclXPos - radius, baseCircleYPos - radius, baseCirclXPos + radius,
                baseCircleYPos + radius
            )

            barWidth = 2f * unit
            space = 2f * unit

            lottiesBounds.width()

            lottiesBounds.height()

            // Inset the animation inside the base circle
            val barSpace = (barWidth * 2 / 3).toInt()
            val barLeft = baseOval.left.toInt() + barSpace
            val barRight = baseOval.right.toInt() - barSpace
            val barTop = baseOval.top.toInt() + barSpace

            // Continuing width 1000, height 2000 and radius 400: unit 31.25, barSpace 41, barLeft
            // 141 and barRight 859 give a square side of 718 - 125 = 593, and its top-left lands
            // at (203, 503) because unit is truncated to 31 there.
            val right = (barRight - barLeft - 4 * unit).toFloat()
            val lastPositionLeft = barLeft + (unit.toInt() * 2)
            val lastPositionTop = barTop + (unit.toInt() * 2)


            mLottieDrawable?.setBounds(0, 0, right.toInt(), right.toInt())


            // The bounds start at (0, 0), so only this shift positions the animation; translating
            // back afterwards restores the canvas origin.
            canvas.translate((lastPositionLeft).toFloat(), lastPositionTop.toFloat())
            mLottieDrawable?.draw(canvas)
            canvas.translate(
                (-lastPositionLeft).toFloat(),
                (-lastPositionTop).toFloat()
            )
        }
    }
}
