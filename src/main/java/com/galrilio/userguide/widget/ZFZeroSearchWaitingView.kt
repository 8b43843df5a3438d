/*
 * Plays a looping Lottie animation centred in the view above a line of translated text, both on
 * one rounded background box. init loads the animation synchronously from assets, using the
 * configured file or a default name, and reads the background colour from the same configuration.
 * Each animation frame calls invalidate, so onDraw runs again. onDraw sizes the animation from the
 * canvas width, keeps its aspect ratio and places the box and text around it. Attaching to the
 * window resumes playback and detaching pauses it.
 */
package com.galrilio.userguide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.galrilio.internal.utility.manager.DataManager

class ZFZeroSearchWaitingView : View {

    private var mLottieDrawable: LottieDrawable? = null
    var unit = 0f
    private lateinit var rectPaint: Paint
    var lottiesBounds: Rect = Rect()
    var horizontalCenter = 1f
    var verticalCenter = 1f

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The paint is built before init, so this colour is used only when context is null and
        // init never runs.
        rectPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = -0xff01
            strokeWidth = 40f
        }
        if (context != null) init(context)
    }

    fun init(context: Context) {

        mLottieDrawable = LottieDrawable()
        mLottieDrawable!!.enableMergePathsForKitKatAndAbove(true)
        mLottieDrawable!!.callback = this

        val waitingIndicatorLottieFile =
            DataManager.getInstance().zFconfig.zeroSearchSettings.waitingIndicatorLottieFile

        // A null or empty setting falls back to the bundled default file name.
        val fileName =
            if (waitingIndicatorLottieFile == null || waitingIndicatorLottieFile.isEmpty()) ("database_loading.json") else waitingIndicatorLottieFile

        val composition =
            LottieCompositionFactory.fromAssetSync(this.context.applicationContext, fileName)

        // If loading fails, the result value is null and the bounds become an empty Rect, which
        // onDraw turns into a zero drawable height.
        this.lottiesBounds = (composition.value?.bounds ?: Rect())

        mLottieDrawable!!.setComposition(composition.value)
        // A repeat count of -1 loops the animation forever.
        mLottieDrawable!!.repeatCount = -1
        mLottieDrawable!!.addAnimatorUpdateListener { invalidate() }
        mLottieDrawable!!.start()

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val parsedColor = Color.parseColor(
            DataManager.getInstance().zFconfig.zeroSearchSettings.backgroundColor
        )
        rectPaint.color = parsedColor
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mLottieDrawable?.isAnimating == false) mLottieDrawable?.resumeAnimation()
    }

    override fun onDetachedFromWindow() {
        mLottieDrawable?.pauseAnimation()
        super.onDetachedFromWindow()
    }


    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            val width = it.width
            val height = it.height
            unit = height / 64f


            horizontalCenter = (width / 2).toFloat()
            verticalCenter = (height / 2 - (6 * unit))

            val lottieRatio = lottiesBounds.width() * 1f / (lottiesBounds.height() * 1f)
            // Sixteen units narrower than the canvas: for width 360 and height 640, unit is 10 and
            // the width is 200.
            val newLottieWidth = 2 * (width / (2f) - 4 * 2 * unit)
            // The height keeps the composition's aspect ratio. A 400x300 composition gives 150. An
            // empty composition gives 0, which skips the 0/0 ratio.
            val newimageHeight = if (lottiesBounds.isEmpty) 0f else newLottieWidth * 1f / (lottieRatio)

            val left = (horizontalCenter - (newLottieWidth / 2f)).toInt().toFloat()
            val right = left + newLottieWidth
            // With the numbers above, the centre is 320 - 60 = 260, so left is 80 and top is 185.
            val top = (verticalCenter - (newimageHeight / 2f)).toInt().toFloat()
            val bottom = top + newimageHeight

            // The bounds start at the origin; the translate below moves the drawable to left and
            // top.
            mLottieDrawable?.setBounds(
                0,
                0,
                newLottieWidth.toInt(),
                newimageHeight.toInt()
            )

            // The view width in integer division: 360 gives a 14 px font.
            val fontSize = this.width / 25
            val paint = Paint().apply {
                textSize = fontSize.toFloat()
                color = Color.WHITE
            }

            // Text baseline below the animation
            val contentMessageX = (bottom + unit * 3f).toInt().toFloat()

            val anonymousSearchString =
                DataManager.getInstance().translationText.preparingAnonymousSearch
            val textBounds = Rect()
            paint.getTextBounds(
                anonymousSearchString,
                0,
                anonymousSearchString.length,
                textBounds
            )
            // Centres the measured text width horizontally in the canvas.
            val x = ((width - textBounds.width()) / 2).toFloat()
            val bo = textBounds.height()

            // The box extends 2 units past the animation on each side. Its bottom adds the text
            // height below the baseline.
            it.drawRoundRect(
                RectF(
                    left - 2 * unit,
                    top - 2 * unit,
                    right + 2 * unit,
                    contentMessageX + 2 * unit + bo
                ),
                unit,
                unit,
                rectPaint
            )

            it.translate(left, top)
            mLottieDrawable?.draw(it)
            // Undoing the translation keeps the text in canvas coordinates.
            it.translate(-left, -top)

            it.drawText(
                anonymousSearchString,
                x,
                contentMessageX,
                paint
            )
        }
    }


}
