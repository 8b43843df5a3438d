/*
 * Draws a face-positioning guide over a camera preview: a translucent dark mask outside an oval, a
 * dashed white oval outline, a centred instruction line above it, a right-aligned three-line
 * footer, and a dashed cyan arc that grows clockwise from the top of the oval. Callers drive the
 * arc through animateProgress, which stores a percentage and requests a redraw. onDraw recomputes
 * the oval from the canvas size on every pass, and drawInnerArc reads that same oval, so the arc
 * follows the current layout.
 */
package com.galrilio.scanner.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galrilio.R;

@Deprecated
public final class SampleCardOverlay extends View {

    public static final boolean DRAW_TEXTLINE_BOXES = true;
    final int ARC_FULL_ROTATION_DEGREE = 360;
    /**
     * Kept as a double so that currentPercentage / PERCENTAGE_DIVIDER uses floating-point
     * division; with an int divisor, 25 / 100 would truncate to 0.
     */
    final double PERCENTAGE_DIVIDER = 100;
    final String PERCENTAGE_VALUE_HOLDER = "percentage";
    /**
     * Rebuilt on every onDraw from the canvas size and then read by drawInnerArc, so the arc is
     * drawn on the same oval as the outline.
     */
    RectF ovalRect;
    private Paint paint;
    private int maskColor;
    private int frameColor;
    private int cornerColor;
    private int purpleColor;
    private Path path;
    private Paint dashPaint;
    private Paint dashFilPaint;
    /**
     * Progress in percent, set by animateProgress; 0 leaves the arc empty.
     */
    private int currentPercentage = 0;
    private int whiteMaskColor;


    public SampleCardOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The arc starts at 270 degrees, which on an Android canvas is the top of the oval, and sweeps
     * clockwise. useCenter is false, so only the arc stroke is drawn and no pie wedge.
     */
    private void drawInnerArc(final Canvas canvas) {
        float final_degree = getCurrentPercentageToFill();
        canvas.drawArc(ovalRect, 270, final_degree, false, dashFilPaint);
    }

    /**
     * Maps percent to sweep degrees: 25 gives 25 / 100.0 * 360 = 90 degrees, a quarter of the
     * oval. The value is not clamped; at 100 and above, the whole oval is covered.
     */
    private float getCurrentPercentageToFill() {
        return (float) (currentPercentage / PERCENTAGE_DIVIDER * ARC_FULL_ROTATION_DEGREE);
    }

    /**
     * Only stores the value; invalidate schedules onDraw, which draws the new arc. Because it uses
     * invalidate, it must be called on the UI thread.
     */
    public void animateProgress(final int percentage) {
        currentPercentage = percentage;
        invalidate();
    }

    public void drawView() {

        invalidate();
    }

    /**
     * Called from the constructor so that every Paint and the Path exist before the first onDraw.
     * Both dashed paints share one effect of 40 px dashes and 40 px gaps and use a 15 px stroke.
     */
    void init() {
        path = new Path();
        ovalRect = new RectF();
        paint = new Paint();
        dashPaint = new Paint();
        dashPaint.setColor(Color.WHITE);

        DashPathEffect dash = new DashPathEffect(new float[]{40, 40},
                1f);
        dashPaint.setPathEffect(dash);
        dashPaint.setStrokeWidth(15f);
        dashPaint.setStyle(Paint.Style.STROKE);

        dashFilPaint = new Paint();
        dashFilPaint.setColor(Color.CYAN);
        dashFilPaint.setPathEffect(dash);
        dashFilPaint.setStrokeWidth(15f);
        dashFilPaint.setStyle(Paint.Style.STROKE);

        // Retrieve colors from resources.
        final Resources res = getResources();
        maskColor = res.getColor(R.color.viewfinder_mask);
        frameColor = res.getColor(R.color.link_color);
        cornerColor = res.getColor(R.color.viewfinder_corners);
        purpleColor = res.getColor(R.color.text_view_orange_color);
        whiteMaskColor = res.getColor(R.color.white);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // Margins scale with the canvas. For 1080 x 1920, hMagin is 90 and vMagin is 192, which
        // gives an oval from (90, 192) to (990, 1344). The bottom margin is three times vMagin to
        // leave room for the footer text.
        final int hMagin = width / 12;
        final int vMagin = height / 10;

        ovalRect = new RectF(hMagin, vMagin, width - hMagin, height - vMagin * 3);
        path.addOval(ovalRect, Path.Direction.CW);
        // INVERSE_WINDING fills everything outside the oval, so the 0x55000000 paint (black at
        // alpha 0x55) darkens only the area around the face.
        path.setFillType(Path.FillType.INVERSE_WINDING);

        paint.setColor(0x55000000);
        canvas.drawPath(path, paint);
        canvas.drawOval(ovalRect, dashPaint);
        final Paint myPaint = new Paint();
        // Text size is a fraction of the width: 1080 / 27 = 40 px.
        final int textSize = width / 27;
        myPaint.setTextSize(textSize);
        myPaint.setColor(whiteMaskColor);
        final Rect bounds = new Rect();
        // The end index equals the string's length, so the whole text is measured. Its width is
        // used to centre the text horizontally, and its height lifts the baseline above the oval's
        // top edge.
        myPaint.getTextBounds("Position your face in the oval", 0, 30, bounds);
        final int halfTextSize = textSize / 2;
        final int bWidth = bounds.width();
        final int bHeight = bounds.height();
        canvas.drawText("Position your face in the oval", (width - bWidth) / 2, vMagin - bHeight, myPaint);

        final int padding = 20;
        final int right_padding = 40;
        // Draw a short text on bottom right

        int prev_text_y = height - 80;
        String lableText = "Evaluation Mode - www.acmevision.example";
        // The end index passed to getTextBounds must match the string's length. A shorter index
        // measures only part of the text, and a longer one makes getTextBounds throw.
        myPaint.getTextBounds(lableText, 0, 40, bounds);
        canvas.drawText(lableText, width - bounds.width() - right_padding, prev_text_y, myPaint);

        prev_text_y = prev_text_y - bounds.height() - padding;
        lableText = "ZeroTemplates • Zero Knowledge • Zero Compromises";
        myPaint.getTextBounds(lableText, 0, 49, bounds);
        canvas.drawText(lableText, width - bounds.width() - right_padding, prev_text_y, myPaint);

        // The last line uses a larger size, width / 15 (72 px for a width of 1080), but is raised
        // by the height measured for the line below it.
        myPaint.setTextSize(width / 15);
        prev_text_y = prev_text_y - bounds.height() - padding;
        lableText = "ZeroFace";
        myPaint.getTextBounds(lableText, 0, 8, bounds);
        canvas.drawText(lableText, width - bounds.width() - right_padding, prev_text_y, myPaint);

        // Drawn last so the progress arc sits on top of the dashed outline.
        drawInnerArc(canvas);
    }

}
