/*
 * Draws a tuning gauge: an arc from 200° sweeping 140°, cut into five colored segments of 35, 25,
 * 20, 25 and 35 degrees, with a bitmap marker in each, thin ticks at the four borders and a needle
 * from the center. The constructor reads the size attributes, and initDrawing derives radii,
 * paints and the arc rectangle from them; onMeasure then moves the center and the rectangle to
 * half the measured width. animateToSegment and resetAngle compute a target angle, and
 * animateAngle runs an ObjectAnimator whose property writes currentAngle and posts a redraw.
 * pointOnCircle turns each angle and radius into canvas coordinates.
 */
package com.almeza.piano.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.almeza.piano.R;

import lib.utils.core.log.FileLogger;

public class TuningSectorView extends View {

    final String tag = "TuningSectorView";

    private Paint basePaint, needlePaint, segmentPaint, segmentPaintB, segmentPaintC, segmentPaintD, segmentPaintE, trackPaint, tickPaint;

    /**
     * Canvas arc angles run clockwise from the positive x axis, so 270 points straight up; 200
     * plus a 140 sweep ends at 340, symmetric about 270.
     */
    private int startAngle = 200;
    private int sweepAngle = 140;
    private Path path;
    /**
     * Needle angle in the same degrees; 270 is the middle of the center segment and is where
     * resetAngle returns.
     */
    private float currentAngle = 270.f;
    private float centerX, centerY; //圆心点的坐标
    private int measuredWidth, measuredHeight;//布局的宽高
    private int dialSize;
    private int hubRadius, needleRadius;
    private Bitmap tuneMarkerLow, tuneMarkerMid, tuneMarkerHigh, tuneMarkerTop, tuneMarkerZero;
    /**
     * Segment widths in degrees, read from the arc start as 35, 25, 20, 25, 35, which sum to
     * sweepAngle; the fifth segment is only the uncovered end of the full segmentPaintD arc, so
     * spans and sweepAngle must change together.
     */
    private float sectorOneSpan = 35, sectorTwoSpan = 25, sectorThreeSpan = 20;
    /**
     * Arc stroke in pixels, default 0; the other stroke widths and the tick and marker radii are
     * offsets from it.
     */
    private int strokeWidth;
    //色标
    private int colorSegmentOne;
    private int colorCenterLine;
    private int colorSegmentTwo;
    private int colorSegmentThree;
    private int colorSegmentFour;
    private int colorSegmentFive;
    /**
     * Stays an empty rectangle unless strokeWidth is positive; onMeasure shifts whatever it holds
     * to the measured center.
     */
    private RectF arcRect = new RectF();

    public TuningSectorView(Context context) {
        this(context, null);
    }

    public TuningSectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuningSectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the styleable array: index 2 is the dial size and 3
        // the stroke width.
        TypedArray sectorAttrs = context.obtainStyledAttributes(attrs, R.styleable.tuningSectorView, defStyleAttr, 0);

        dialSize = sectorAttrs.getDimensionPixelSize(2, dpToPx(160));
        // 起始角度和扫过角度的属性会被读取，但不会生效
        sectorAttrs.getInteger(1, 0);
        sectorAttrs.getInteger(0, 140);
        strokeWidth = sectorAttrs.getDimensionPixelSize(3, 0);

        sectorAttrs.recycle();

        initDrawing();
    }

    private void initDrawing() {

        // Integer division: a dialSize of 160px gives 160 / 4 * 3 = 120 for the needle and 160 /
        // 18 = 8 for the hub.
        needleRadius = dialSize / 4 * 3;
        hubRadius = dialSize / 18;
        // The centre starts from the default size. onMeasure moves centerX, centerY and the arc
        // rectangle to the measured width.
        measuredWidth = getPaddingLeft() + dialSize * 2 + getPaddingRight() + dpToPx(4);
        // Square by default; dialSize 160px, zero padding and 4dp = 4px give 324 by 324 with the
        // center at (162, 162).
        measuredHeight = measuredWidth;
        centerX = measuredWidth / 2.0f;
        centerY = measuredHeight / 2.0f;

        path = new Path();

        tuneMarkerMid = BitmapFactory.decodeResource(getResources(), 2131624361);
        tuneMarkerHigh = BitmapFactory.decodeResource(getResources(), 2131624362);
        tuneMarkerLow = BitmapFactory.decodeResource(getResources(), 2131624363);
        tuneMarkerTop = BitmapFactory.decodeResource(getResources(), 2131624364);
        tuneMarkerZero = BitmapFactory.decodeResource(getResources(), 2131624365);

        colorSegmentOne = getResources().getColor(2131099736);
        colorCenterLine = getResources().getColor(2131099788);
        colorSegmentTwo = getResources().getColor(2131099800);
        colorSegmentFour = getResources().getColor(2131099799);
        colorSegmentThree = getResources().getColor(2131099729);
        colorSegmentFive = getResources().getColor(2131099757);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);


        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);

        segmentPaint = new Paint();
        segmentPaint.setAntiAlias(true);
        segmentPaint.setStyle(Paint.Style.STROKE);
        // Segment strokes are 15dp narrower than strokeWidth and the base 5dp narrower, all
        // centered on one arc, so the base color shows as a 5dp rim on each side; strokeWidth 40
        // at density 1 gives base 35, segments 25.
        segmentPaint.setStrokeWidth(strokeWidth - dpToPx(15));
        segmentPaint.setColor(colorSegmentTwo);

        segmentPaintB = new Paint();
        segmentPaintB.setAntiAlias(true);
        segmentPaintB.setStyle(Paint.Style.STROKE);
        segmentPaintB.setStrokeWidth(strokeWidth - dpToPx(15));
        segmentPaintB.setColor(colorSegmentThree);

        segmentPaintE = new Paint();
        segmentPaintE.setAntiAlias(true);
        segmentPaintE.setStyle(Paint.Style.STROKE);
        segmentPaintE.setStrokeWidth(strokeWidth - dpToPx(15));
        segmentPaintE.setColor(colorSegmentFive);

        segmentPaintC = new Paint();
        segmentPaintC.setAntiAlias(true);
        segmentPaintC.setStyle(Paint.Style.STROKE);
        segmentPaintC.setStrokeWidth(strokeWidth - dpToPx(15));
        segmentPaintC.setColor(colorSegmentOne);

        segmentPaintD = new Paint();
        segmentPaintD.setAntiAlias(true);
        segmentPaintD.setStyle(Paint.Style.STROKE);
        segmentPaintD.setStrokeWidth(strokeWidth - dpToPx(15));
        segmentPaintD.setColor(colorSegmentFour);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(strokeWidth - dpToPx(5));
        basePaint.setColor(colorCenterLine);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.TRANSPARENT);

        if (strokeWidth > 0) {
            // Radius half a stroke inside dialSize plus 1dp, so the full stroke's outer edge
            // reaches dialSize + 1dp; dialSize 160, strokeWidth 40 and 1dp = 1 give 141 and a
            // rectangle from 21 to 303 around 162.
            int broad = dialSize - strokeWidth / 2 + dpToPx(1);
            arcRect = new RectF(centerX - broad, centerY - broad, centerX + broad, centerY + broad);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //绘制外轮廓背景
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, basePaint);

        //绘制分段
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, segmentPaintD);
        // Drawn over the full-arc segmentPaintD stroke: 200–235 here, then 235–260, 260–280 and
        // 280–305, so D shows only over 305–340 with the default angles.
        canvas.drawArc(arcRect, startAngle, sectorOneSpan, false, segmentPaintE);
        canvas.drawArc(arcRect, startAngle + sectorOneSpan, sectorTwoSpan, false, segmentPaint);
        // Same span as the previous arc, so segmentPaintB's color covers segmentPaint's there;
        // segmentPaint's own color shows on the fourth segment below.
        canvas.drawArc(arcRect, startAngle + sectorOneSpan, sectorTwoSpan, false, segmentPaintB);
        canvas.drawArc(arcRect, startAngle + sectorOneSpan + sectorTwoSpan, sectorThreeSpan, false, segmentPaintC);
        canvas.drawArc(arcRect, startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan, sectorTwoSpan, false, segmentPaint);

        //绘制五个分段标记
        drawMarker(canvas, tuneMarkerLow, startAngle + sectorOneSpan / 2, startAngle + (sectorOneSpan / 2) - 270);
        // Each marker sits at its segment's middle angle, rotated by that angle minus 270 so a
        // bitmap upright at the top follows the arc; the first one sits at 217.5 with a rotation
        // of -52.5.
        drawMarker(canvas, tuneMarkerMid, startAngle + sectorOneSpan + (sectorTwoSpan / 2), startAngle + sectorOneSpan + (sectorTwoSpan / 2) - 270);
        // The center segment's middle is 270 with the defaults, so its rotation is given directly
        // as 0.
        drawMarker(canvas, tuneMarkerZero, startAngle + sectorOneSpan + sectorTwoSpan + (sectorThreeSpan / 2), 0);
        drawMarker(canvas, tuneMarkerHigh, startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan + (sectorTwoSpan / 2), startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan + (sectorTwoSpan / 2) - 270);
        drawMarker(canvas, tuneMarkerTop, startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan + sectorTwoSpan + sectorOneSpan / 2, startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan + sectorTwoSpan + sectorOneSpan / 2 - 270);

        // Ticks on the four segment borders: 235, 260, 280 and 305 with the defaults.
        drawNeedle(canvas, startAngle + sectorOneSpan);
        drawNeedle(canvas, startAngle + sectorOneSpan + sectorTwoSpan);
        drawNeedle(canvas, startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan);
        drawNeedle(canvas, startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan + sectorTwoSpan);

        // needlePaint is a field, so the FILL style and shadow layer set below stay on it; from
        // the second frame on, the needle line is drawn with that shadow too.
        needlePaint.setStrokeWidth(dpToPx(6));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(Color.WHITE);
        needlePaint.setAntiAlias(true);
        float[] temp = pointOnCircle(needleRadius, currentAngle);
        canvas.drawLine(centerX, centerY, temp[0], temp[1], needlePaint);

        canvas.drawPath(path, needlePaint);

        needlePaint.setStyle(Paint.Style.FILL);
        needlePaint.setColor(Color.WHITE);
        needlePaint.setShadowLayer(5, 3, 3, Color.parseColor("#6b689468"));
        canvas.drawCircle(centerX, centerY, hubRadius, needlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY takes the given width; AT_MOST caps the current measuredWidth, which after a
        // pass is the previous result, so repeated AT_MOST passes never grow it; UNSPECIFIED keeps
        // it.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            // Without an exact height the view ends just below the hub: half the width plus
            // hubRadius plus 20dp, e.g. 162 + 8 + 20 = 190 for a 324px width.
            measuredHeight = measuredWidth / 2 + hubRadius + dpToPx(20);
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, heightSize);
            }
        }
        float newCenter = measuredWidth / 2.0f;
        // The rectangle is shifted by the center's move rather than rebuilt, so the radius from
        // initDrawing is kept; centerY follows the width, placing the center half a width below
        // the top.
        arcRect.offset(newCenter - centerX, newCenter - centerY);
        centerX = newCenter;
        centerY = newCenter;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void drawNeedle(Canvas canvas, float angle) {

        // Draws one 1px tick from the center to strokeWidth - 5dp along angle; reset clears the
        // previous tick from the shared path first.
        path.reset();
        tickPaint.setStrokeWidth(1);
        tickPaint.setColor(colorCenterLine);
        tickPaint.setStyle(Paint.Style.STROKE);

        path.moveTo(centerX, centerY);
        float[] temp = pointOnCircle(strokeWidth - dpToPx(5), angle);
        path.lineTo(temp[0], temp[1]);

        path.close();
        canvas.drawPath(path, tickPaint);
    }

    //绘制分段标记
    private void drawMarker(Canvas canvas, Bitmap bitMarker, float centerAngle, float markerAngle) {

        float markerWidth = bitMarker.getWidth() / 2f;
        float markerHeight = bitMarker.getHeight() / 2f;
        Matrix mMatrix = new Matrix();

        // Markers sit strokeWidth - 20dp from the center; the bitmap's half sizes serve as
        // rotation pivot and placement offset, with rotation applied before translation.
        float[] temp = pointOnCircle(strokeWidth - dpToPx(20), centerAngle);

        mMatrix.postRotate(markerAngle, markerWidth, markerHeight);
        mMatrix.postTranslate(temp[0] - markerWidth, temp[1] - markerHeight);
        canvas.drawBitmap(bitMarker, mMatrix, null);
    }


    /**
     * 给定圆周上的一个点，得到这个点的x和y坐标
     * 先判断在第几个象限，再计算sin,cos即可
     */
    public float[] pointOnCircle(int radius, float angle) {

        // Each branch gives the same point as (centerX + radius·cos angle, centerY + radius·sin
        // angle) in y-down canvas coordinates; 235 falls in the 180–270 branch, uses 55°, and
        // lands up and left of the center.
        float[] point = new float[2];
        double arcAngle = Math.toRadians(angle);

        //判断在第几象限
        if (angle < 90.0f) {
            point[0] = (float) (centerX + Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * radius);
        } else if (angle == 90.0f) {
            point[0] = centerX;
            point[1] = centerY + radius;
        } else if (angle > 90.0f && angle < 180.0f) {
            arcAngle = Math.PI * (180.0f - angle) / 180.0f;
            point[0] = (float) (centerX - Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY + Math.sin(arcAngle) * radius);
        } else if (angle == 180.0f) {
            point[0] = centerX - radius;
            point[1] = centerY;
        } else if (angle > 180.0f && angle < 270) {
            arcAngle = Math.PI * (angle - 180.0f) / 180.0f;
            point[0] = (float) (centerX - Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * radius);
        } else if (angle == 270.0f) {
            point[0] = centerX;
            point[1] = centerY - radius;
        } else {
            arcAngle = Math.PI * (360.0f - angle) / 180.0f;
            point[0] = (float) (centerX + Math.cos(arcAngle) * radius);
            point[1] = (float) (centerY - Math.sin(arcAngle) * radius);
        }

        String info = "radius=" + radius + ",cirAngle=" + angle + ",point[0]=" + point[0] + ",point[1]=" + point[1];
        return point;
    }

    //重置指针
    public void resetAngle() {
        if (currentAngle == 270.0f) {
            return;
        }

        // Zone 0 at fraction 0.5 gives 260 + 20 * 0.5 = 270.
        animateToSegment(0, 0.5f);
    }

    //按分区和比例计算目标角度，并把指针转过去
    public void animateToSegment(int zone, float fraction) {
        float endAngle, startAngle;
        startAngle = this.startAngle;
        endAngle = this.startAngle + sweepAngle;
        // With the defaults: zone 4 is 200–235, 1 is 235–260, 0 is 260–280, 2 is 280–305, 5 is
        // 305–340; zone 3 and any other value keep the whole arc 200–340.
        switch (zone) {
            case 0:
                startAngle = this.startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan;
                endAngle = this.startAngle + sectorOneSpan + sectorTwoSpan;
                break;
            case 1:
                startAngle = this.startAngle + sectorOneSpan + sectorTwoSpan;
                endAngle = this.startAngle + sectorOneSpan;
                break;
            case 2:
                startAngle = this.startAngle + sectorOneSpan + sectorTwoSpan * 2 + sectorThreeSpan;
                endAngle = this.startAngle + sectorOneSpan + sectorTwoSpan + sectorThreeSpan;
                break;
            case 3:
                break;
            case 4:
                startAngle = this.startAngle + sectorOneSpan;
                endAngle = this.startAngle;
                break;
            case 5:
                startAngle = this.startAngle + sectorOneSpan * 2 + sectorTwoSpan * 2 + sectorThreeSpan;
                endAngle = this.startAngle + sectorOneSpan + sectorTwoSpan * 2 + sectorThreeSpan;
                break;
        }
        // Fraction 0 gives endAngle and 1 the higher startAngle; zone 1 at 0.2 gives 235 + 25 *
        // 0.2 = 240, and zone 3 at 0.25 gives 340 - 140 * 0.25 = 305.
        float target = endAngle + ((startAngle - endAngle) * fraction);

        FileLogger.debug("pengsi", "旋转度数：" + target);
        // Fractions outside 0..1 are clamped to the arc ends, 200 and 340.
        if (target < this.startAngle) {
            target = this.startAngle;
        }
        if (target > this.startAngle + this.sweepAngle) {
            target = this.startAngle + this.sweepAngle;
        }

        animateAngle(currentAngle, target);
    }

    void animateAngle(float previous, float target) {
        if (previous == target) {
            return;
        }
        // Each frame the animator hands the interpolated angle to SectorAngleProperty.set, which
        // stores it in currentAngle and posts a redraw.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, new SectorAngleProperty(), previous, target);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    class SectorAngleProperty extends Property<View, Float> {

        public SectorAngleProperty() {
            super(Float.class, "TuningSectorView");
        }

        @Override
        public void set(View object, Float value) {
            currentAngle = value;
            postInvalidate();
        }

        @Override
        public Float get(View object) {
            return null;
        }
    }
}
