/*
 * Draws a translucent textured disc and a ring marker whose position follows yaw and pitch, and in
 * erase mode cuts holes at recorded marker positions. drawSmallCircle turns the angles into a ring
 * rectangle using geometry left by the last onDraw, adds it to the shared DataManager list unless
 * a point with the same top-left is already stored, and requests a redraw. onDraw recomputes that
 * geometry from the canvas and config on each pass, draws the disc, erases the flagged points,
 * then strokes the ring. Since coreCUnit and the base centre start at 1.0, drawSmallCircle places
 * the ring sensibly only after the view has drawn once.
 */
package com.galrilio.userguide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.galrilio.R
import com.galrilio.internal.data.model.PinpallPoint
import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import kotlin.math.PI
import kotlin.math.abs

class ZFPinpallView : View {


    var unit = 0f
    private var clearPaint = Paint()

    private val smallOval = RectF()


    var sizePart = 1.0f
    var barLength = 1.0f
    var circleLength = 1.0
    var barWidth = 1.0f
    var radius = 1.0f
    var fullBarRadius = 1.0f
    var smallRadius = 1.0f

    var baseCirclXPos = 1.0f

    var baseCircleYPos = 1.0f
    var coreCUnit = 1.0f
    var smallCirclXPos = 1.0f
    var smallCircleYPos = 1.0f

    var allowDebug = false
        private set

    var allowEraseMode = false

    private var path: Path? = Path()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.let { init(it) }
    }




    /**
     * The wide dark gray stroke is drawn first; smallCirclePaint2 strokes the same oval at half
     * the width on top, leaving a 5-pixel dark edge on each side of the white band.
     */
    private var smallCirclePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        //set to true to improve look
        isAntiAlias = true

        //set color. don't forget to specify alpha
        color = Color.DKGRAY

        //set stroke width
        strokeWidth = 20f

    }
    private var smallCirclePaint2: Paint = Paint().apply {
        style = Paint.Style.STROKE
        //set to true to improve look
        isAntiAlias = true

        //set color. don't forget to specify alpha
        color = Color.WHITE

        //set stroke width
        strokeWidth = 10f

    }


    /**
     * Positive pitch moves the ring up and positive yaw moves it right, each by coreCUnit per unit
     * of angle from the base centre; with coreCUnit about 19.19 on a 1000 by 2000 canvas, pitch 5
     * and yaw -3 give a centre near (442.4, 704.1).
     */
    fun drawSmallCircle(
        newYaw: Float,
        newPitch: Float, allowErase: Boolean
    ) {


        val yDistanceFromBaseY = coreCUnit * newPitch
        val xDistanceFromBaseX = coreCUnit * newYaw
        DLog.d(
            "ZFUserGuideRegisterDialogFragment",
            "ios_1qc_1register  after reg roc_metadata" + "drawSmallCircle newYaw:" + newYaw + " newPitch:" + newPitch + " allowErase:" + allowErase
        )
        DLog.d(
            "ZFUserGuideRegisterDialogFragment",
            "ios_1qc_1register  after reg roc_metadata" + "drawSmallCircle yDistanceFromBaseY:" + yDistanceFromBaseY + " xDistanceFromBaseX:" + xDistanceFromBaseX
        )


        smallCircleYPos = if (newPitch >= 0) {
            baseCircleYPos - abs(yDistanceFromBaseY)
        } else {
            baseCircleYPos + abs(yDistanceFromBaseY)
        }

        smallCirclXPos = if (newYaw >= 0) {
            baseCirclXPos + abs(xDistanceFromBaseX)
        } else {
            baseCirclXPos - abs(xDistanceFromBaseX)
        }


        DLog.d(
            "ZFUserGuideRegisterDialogFragment",
            "ios_1qc_1register  after reg roc_metadata" + "drawSmallCircle smallCircleYPos:" + smallCircleYPos + " smallCirclXPos:" + smallCirclXPos
        )
        // The rectangle is square, 2 × smallRadius on each side, which onDraw relies on when it
        // takes half the width as the erase radius.
        smallOval.set(
            smallCirclXPos - smallRadius, smallCircleYPos - smallRadius, smallCirclXPos + smallRadius,
            smallCircleYPos + smallRadius
        )
        // A copy is stored because smallOval is reset on every call; sharing it would move every
        // stored point along with the ring.
        var currensmallOval = RectF(
            smallOval.left,
            smallOval.top,
            smallOval.right,
            smallOval.bottom
        )


        val pinpallPoint = PinpallPoint(currensmallOval, allowErase)
        val currentList = DataManager.getInstance().smalOvalList
        // lastCirclePosition is updated even when the position is already in the list.
        DataManager.getInstance().lastCirclePosition = currensmallOval
        DLog.d("ZFUserGuideRegisterDialogFragment","ios_1qc_1register  after reg roc_metadata" + "drawSmallCircle" + " currentList:" + currentList.size + " currensmallOval top:" + currensmallOval.top+" bottom:"+currensmallOval.bottom)
        var founded: RectF? = null

        // Top and left are compared, so only a point at the same position counts as already
        // stored.
        currentList.forEach { pointObject: PinpallPoint ->

            if (pointObject.point.top == currensmallOval.top && pointObject.point.left == currensmallOval.left) {
                founded = pointObject.point
            }
        }
        DLog.d("ZFUserGuideRegisterDialogFragment","ios_1qc_1register  after reg roc_metadata" + "drawSmallCircle" + " founded top:" + founded?.top)

        // The shared list is replaced with a new one rather than changed in place; a repeated
        // position keeps its first isClear flag even if allowErase now differs.
        val mutableList = mutableListOf<PinpallPoint>()
        mutableList.addAll(currentList)

        DLog.d("ZFUserGuideRegisterDialogFragment","ios_1qc_1register  after reg roc_metadata" + "drawSmallCircle" + "  list after add all:" + mutableList.size)

        if (founded == null) {

            mutableList.add(pinpallPoint)

            DLog.d("ZFUserGuideRegisterDialogFragment","ios_1qc_1register  after reg roc_metadata" + "drawSmallCircle" + "  list after add 1:" + mutableList.size)
        }

        DataManager.getInstance().setSmalOvals(mutableList)
        invalidate()

    }


    fun init(context: Context) {
        // The float overload of Color.argb needs API 26; older versions get the same half-alpha
        // black through the 0 to 255 overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            clearPaint.setColor(
                Color.argb(
                    0.5f, 0.0f, 0.0f, 0.0f
                )
            )

        } else {

            // we ask for 50% alpha
            clearPaint.setColor(Color.argb(128, 0, 0, 0))
        }

    }


    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {

            val canvasWidth = canvas.width
            val canvasHeight = canvas.height
            // Sizes scale with a unit of one sixty-fourth of the canvas height; the radius
            // switches to the eraser viewport fraction of the width when that config is enabled.
            unit = canvasHeight / 64f

            barWidth = 1.7f * unit

            val space = 2f * barWidth / 3
            radius = canvasWidth / 2f - Utils.getRatioForCircleWidth().toFloat() * unit

            if (DataManager.getInstance().zFconfig.eraserUX.enable == true) {

                radius = (canvasWidth * DataManager.getInstance().zFconfig.eraserUX.viewPortSize).toFloat() / 2f
            }

            fullBarRadius = radius
            // The diameter less two spaces is split into 38 steps, e.g. width 1000, height 2000
            // and radius 400 give space about 35.42 and coreCUnit about 19.19.
            coreCUnit = ((fullBarRadius + fullBarRadius) - (2f * space)) / 38f

            // washingBallSize is a fraction of the width, so 0.1 on a width of 1000 gives a ring
            // radius of 50.
            smallRadius =
                (DataManager.getInstance().zFconfig.eraserUX.washingBallSize * canvasWidth).toFloat() / 2f


            baseCirclXPos = (canvasWidth / 2).toFloat()

            // Integer division happens before the conversion, so height 2005 still places the
            // centre at y 800.
            baseCircleYPos = (canvasHeight / 10).toFloat() * 4



            DLog.d(
                "CFCPView",
                "drawArcBarPartsangletn fullBarRadius x2:" + fullBarRadius * 2
            )
            DLog.d("CFCPView", "drawArcBarPartsangletn coreCUnit :" + coreCUnit)
            DLog.d("CFCPView", "drawArcBarPartsangletn smallRadius :" + smallRadius)


            circleLength = (radius * 2 * (PI * 1.0))
            // barLength is an eighth of the circumference left after 16 units, about (2513.3 -
            // 500) / 8 ≈ 251.7 in the running example.
            barLength =
                ((circleLength - (16 * unit)) * 1.0f / 8.0f).toFloat()

// Load the interlock drawable.
            val baseTopOval = baseCircleYPos - fullBarRadius


            // The drawable is fetched on each draw and stretched over the square that bounds the
            // base circle.
            val sinterlock = getResources().getDrawable(R.drawable.noiseorg, null)
            val sinterlockLeft = (baseCirclXPos - fullBarRadius).toInt()
            val sinterlockTop = (baseTopOval).toInt()
            sinterlock.setBounds(
                sinterlockLeft, sinterlockTop, (fullBarRadius * 2).toInt() + sinterlockLeft,
                (fullBarRadius * 2).toInt() + sinterlockTop
            )

//// Set opacity [0,255]
            sinterlock.setAlpha(156);
            sinterlock.draw(canvas)


if(allowEraseMode) {
    val pinpallLists = DataManager.getInstance().smalOvalList
    // clearPaint is set transparent with DST_IN before the loop, so every erased point is drawn
    // the same way in this loop and in later draws.
    clearPaint.color = 0

    // With DST_IN and a fully transparent source, existing pixels inside each circle are
    // multiplied by zero alpha, so points flagged isClear are cut out of the disc drawn above.
    clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    pinpallLists.forEach { item ->

        val erase = item.isClear
        val point = item.point
        if (erase) {
            val width = (point.right - point.left) / 2

            canvas.drawCircle(
                point.left + width,
                point.top + width,
                width,
                clearPaint
            );

        }
    }
}


            canvas.drawArc(
                smallOval,
                0f,
                360f,
                false,
                smallCirclePaint //this line to make it as circle
            );

            canvas.drawArc(
                smallOval,
                0f,
                360f,
                false,
                smallCirclePaint2 //this line to make it as circle
            );


        }
    }


    /**
     * Only stores the flag; no redraw is requested here, so the change shows on the next draw.
     */
    fun setEnableEraserMode(allowEraseMode: Boolean) {
        this.allowEraseMode = allowEraseMode
    }


}
