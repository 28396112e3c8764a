/*
 * A small themed circle labelled "1" flies along a curved arc from a start point to an end point,
 * then removes itself from its parent. Callers set both positions, attach the view to a ViewGroup,
 * then call startBezierAnimation; if either position is missing the call does nothing. A
 * ValueAnimator computes each intermediate Point through the inner BezierEvaluator, and every
 * update moves the view with setX and setY. The points therefore mark the view's top-left corner
 * in its parent's coordinates.
 */
package com.quanolio.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.quanolio.video.R;

public class BezierView extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Diameter in dp. onMeasure converts it to pixels and uses it for both width and height,
     * whatever the parent's constraints.
     */
    public static final int VIEW_SIZE = 20;
    private Context mContext;
    private Paint mPaint;
    private Point mStartPosition;
    private Point mEndPosition;
    /**
     * Half the measured pixel size, set in onMeasure. At density 3, 20 dp gives 60 px and a radius
     * of 30.
     */
    private int radius;

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.themeColor));
        mPaint.setAntiAlias(true);

        setGravity(Gravity.CENTER);
        setText("1");
        setTextColor(Color.WHITE);
        setTextSize(12f);
    }

    public void setStartPosition(Point startPosition) {
        // Lifts the point 10 pixels before storing it; the Point passed in is itself modified.
        startPosition.y -= 10;
        mStartPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        mEndPosition = endPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = SizeUtils.dp2px(VIEW_SIZE);
        setMeasuredDimension(widthSpecSize,widthSpecSize);

        radius = widthSpecSize / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is painted first so that super.onDraw draws the "1" on top of it.
        canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,radius,mPaint);

        super.onDraw(canvas);
    }

    public void startBezierAnimation() {

        if (mStartPosition == null || mEndPosition == null)
            return;

        // The control point lies midway horizontally and 100 dp above the start, which bends the
        // path into an arc. The curve's peak only reaches about halfway toward that height.
        Point controllPoint = new Point((mStartPosition.x + mEndPosition.x) / 2, mStartPosition.y -
                SizeUtils.dp2px(100));

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controllPoint),
                mStartPosition, mEndPosition);

        valueAnimator.addUpdateListener(this);

        valueAnimator.setDuration(600);
        // Removes the view from its parent once the flight ends, so each view animates once and
        // needs a ViewGroup parent at that moment.
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) getParent()).removeView(BezierView.this);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        // setX and setY move the view by translation, so it follows the curve without a new layout
        // pass.
        setX(point.x);
        setY(point.y);
        invalidate();
    }

    /**
     * Quadratic Bezier evaluator: B(t) = (1-t)²·start + 2t(1-t)·control + t²·end, with each
     * coordinate truncated to int.
     */
    public class BezierEvaluator implements TypeEvaluator<Point> {

        private Point controlPoint;

        BezierEvaluator(Point controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            float temp = 1f - t;

            // For start (0,500), control (200,200), end (400,500) at t=0.5: x = 0+100+100 = 200, y
            // = 125+100+125 = 350.
            int x = (int) (temp * temp * startValue.x + 2 * t * temp * controlPoint.x + t * t * endValue.x);

            int y = (int) (temp * temp * startValue.y + 2 * t * temp * controlPoint.y + t * t * endValue.y);
            return new Point(x, y);
        }
    }
}
