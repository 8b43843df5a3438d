/*
 * Plays a looping animation loaded from an asset and draws text beneath it, laid out against the
 * full display size. init loads the composition named by the shared config, or a default asset,
 * keeps its bounds for sizing and starts playback. Attaching to and detaching from a window
 * restart and stop playback. onDraw sizes the animation from the display metrics rather than the
 * view's own size, places the config's guidance titles below it, then draws errorText, which
 * updateError replaces before asking for a redraw.
 */
package com.galrilio.userguide.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieDrawable
import com.galrilio.R
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import animation.AnimationComposition
import animation.AnimationCompositionFactory
import animation.AnimationResult

class ZFPreFlightCheckOldUX(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private  var mLottieDrawable: LottieDrawable? = null
    private val fillArcPaint: Paint
    var unit = 0f
    var lottiesBounds = Rect()
    /**
     * Resolved once at construction; if the lookup chain yields null, the text falls back to plain
     * gray.
     */
    private var gray_text_color = getContext()?.resources?.getColor(R.color.text_gray_tut_color, null) ?: Color.GRAY
    private var error_text_color = Color.BLACK
    var horizontalCenter: Float = 1.0f
    var verticalCenter: Float = 1.0f
    var errorText = ""

    init {
        fillArcPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.GREEN
            strokeWidth = 40.0f
        }
        // The composition and playback are set up here only when a context was supplied.
        if (context != null)
            init(context)
    }

    /**
     * Looks up the platform's navigation bar height by resource name and returns 0 when that
     * resource does not exist.
     */
    fun getBottomBarHeight(): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    fun init(context: Context) {
        mLottieDrawable = LottieDrawable()
        mLottieDrawable?.y(true)
        // The view becomes the drawable's callback, so invalidation requests from the drawable
        // reach this view.
        mLottieDrawable?.callback = this
        var lottieSourceName =
            DataManager.getInstance().getZFconfig().overviewPageArt?.androidLocation
        // A null or empty configured location falls back to the bundled default asset name.
        if (lottieSourceName.isNullOrEmpty())
            lottieSourceName = "zeroFacePreRegAnimation.json"

        val result: AnimationResult<AnimationComposition> =
            AnimationCompositionFactory.loadFromAsset(getContext().getApplicationContext(), lottieSourceName)
        // A failed load leaves an empty Rect, whose zero width and height make the ratio in onDraw
        // NaN and the drawn size zero.
        lottiesBounds = result.value?.bounds ?: Rect()
        DLog.d(
            "ZFUserGuidePreRegisterView",
            "zeroFacePreRegAnimation left:${lottiesBounds.left} right:${lottiesBounds.right} top:${lottiesBounds.top} bottom:${lottiesBounds.bottom} lottieSourceName:$lottieSourceName"
        )
        mLottieDrawable?.w0(result.value)
        mLottieDrawable?.R0(ValueAnimator.INFINITE)
        mLottieDrawable?.p {
            invalidate()
        }
        mLottieDrawable?.start()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { canvas ->
            val displayMetrics = context.resources.displayMetrics
            if (Build.VERSION.SDK_INT < 26) {
                getBottomBarHeight()
            }
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            // With a 1080x1920 display, unit is 30 and the centers are 540 and 768, since integer
            // division of 1920 by 10 gives 192. The image is then 2*(540-60)=960 wide. For 400x300
            // bounds the ratio is 1.333, so it is 720 tall, giving left 60, top 408 and bottom
            // 1128.
            unit = height / 64.0f

            horizontalCenter = ((width / 2).toFloat())
            verticalCenter = 4 * ((height / 10).toFloat())
            val imageWid = 1.0f * lottiesBounds.width()
            val imageHei = 1.0f * lottiesBounds.height()
            val imageRatio = imageWid / imageHei
            val imageWidth = 2 * (width / 2.0f - 2 * unit)
            val imageHeight = 1.0f * imageWidth / imageRatio

            val left = ((horizontalCenter - imageWidth / 2).toInt() + 0 * (unit).toInt()).toFloat()
            val top = ((verticalCenter - imageHeight / 2).toInt() + 0 * (unit).toInt()).toFloat()
            val bottom =
                ((verticalCenter + imageHeight / 2).toInt() + 0 * (unit).toInt()).toFloat()
            mLottieDrawable?.setBounds(0, 0, imageWidth.toInt(), imageHeight.toInt())
            val vector = resources.getDrawable(R.drawable.lottie_face_image, null)
            vector?.setBounds(
                left.toInt(),
                top.toInt(),
                left.toInt() + imageWidth.toInt(),
                top.toInt() + imageWidth.toInt()
            )
            // The drawable is bounded at the origin and moved into place by translating the
            // canvas. The translation is undone right after, so the text below uses screen
            // coordinates.
            canvas.translate(left, top)
            mLottieDrawable?.draw(canvas)
            canvas.translate(-left, -top)

            var totalY = 0
            var textHeight = 0
            var index = 0
            // Text size uses the view's own width, unlike the layout above; integer division means
            // a width of 1080 gives 54.
            val text_size = getWidth()/20
            val titles = DataManager.getInstance().getZFconfig().textLabel.guidanceTexts.getTitles()
            // Guidance titles are stacked line by line below the animation
            val textTop = bottom + unit * 3
            for (s in titles) {
                val title = s
                val mPaint = Paint()
                mPaint.textSize = text_size.toFloat()
                mPaint.color = gray_text_color
                val rect = Rect()
                mPaint.getTextBounds(title, 0, title.length, rect)
                textHeight = rect.height()
                // Each title is centered horizontally from its measured width. It is placed one
                // text height plus one unit below the previous baseline.
                val x = (width - rect.width()).div(2)
                val y = (index * (textHeight + unit) + textTop).toInt()
                // totalY keeps the last baseline so the error line can follow it. With no titles,
                // both totalY and textHeight stay 0 and the error is drawn 3 units from the top.
                totalY = y
                index++
                canvas.drawText(title, x.toFloat(), y.toFloat(), mPaint)
            }
            val error_mPaint = Paint()
            error_mPaint.textSize = text_size.toFloat()
            error_mPaint.color = error_text_color
            error_mPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            val error_rect = Rect()
            error_mPaint.getTextBounds(errorText, 0, errorText.length, error_rect)
            val error_width = error_rect.width()
            // The error line is centered on the screen middle using its measured bold width.
            val error_x = (horizontalCenter - error_width / 2).toFloat()
            val error_y = totalY + textHeight + 3 * unit
            canvas.drawText(errorText, error_x, error_y, error_mPaint)
        }
    }

    /**
     * Replaces the message drawn under the titles and requests a redraw; an empty string draws
     * nothing visible.
     */
    fun updateError(text: String) {
        errorText = text
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The comparison skips starting when the drawable is null, since null does not equal
        // false.
        if (mLottieDrawable?.isRunning == false)
            mLottieDrawable?.start()
    }

    override fun onDetachedFromWindow() {
        // Playback stops before the view leaves the window and restarts in onAttachedToWindow.
        mLottieDrawable?.stop()
        super.onDetachedFromWindow()
    }
}
