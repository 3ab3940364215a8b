/*
 * A circular slider view. It draws a full ring drawable, then the active ring clipped to the
 * sector from startAngle spanning sweepAngle, then inner background and indicator drawables turned
 * by the sweep, with pressed variants added while dragging. onMeasure computes radius, center and
 * bounds, which both onDraw and onTouchEvent rely on. Touch drags that start inside the inner disc
 * turn the finger position into an angle, clamp it to 0..maxSweepAngle and report
 * sweepAngle/maxSweepAngle to an OnCircleBarRotatingListener at start, during and at the end.
 * setProgressValue sets the same fraction from code without notifying.
 */
package com.galvolix.AVbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleBar extends View {
    /**
     * Half of the smaller measured side; zero until onMeasure runs, which leaves bounds empty and
     * skips all drawing.
     */
    private int radius = 0;
    private float centerX = 0;
    private float centerY = 0;
    /**
     * Square centered on the origin, because onDraw translates the canvas to the view center
     * before drawing.
     */
    private Rect bounds = new Rect();
    private RectF arcBounds = new RectF();
    /**
     * Ring bounds inset by ringWidth on every side; its edge, radius - ringWidth, is also the
     * touch boundary between disc and ring.
     */
    private Rect innerBounds = new Rect();
    private int ringWidth = 10;
    private boolean dragging = false;
    private Path arcPath = new Path();
    private Drawable progressRingNormal = null;
    private Drawable progressRingActive = null;
    private Drawable progressBackground = null;
    private Drawable progressPressedBackground = null;
    private Drawable selectedNormalInd = null;
    private Drawable selectedPressedInd = null;
    private OnCircleBarRotatingListener rotatingListener = null;
    /**
     * Angles are in degrees in Canvas convention, with 0 at three o'clock and values growing
     * clockwise on screen. With 130 and 290, the arc runs from lower left round to 60 degrees at
     * lower right, leaving a 70-degree gap at the bottom.
     */
    private int startAngle = 130;
    private int maxSweepAngle = 290;
    /**
     * Current filled extent, kept within 0..maxSweepAngle; the reported progress is this divided
     * by maxSweepAngle.
     */
    private float sweepAngle = 290;
    /**
     * Unclamped angle from the last drag, measured from startAngle.
     */
    public float currentAngle = 0;
    private boolean clockwiseA = false;
    private boolean clockwiseB = false;
    public CircleBar(Context context) {
        this(context, null);
    }

    public CircleBar(Context context, AttributeSet attrs){
        super(context, attrs);
        // Build.VERSION.SDK is a string holding the API level; above 13 the view is drawn in
        // software, including the clipPath in onDraw.
        if (Integer.parseInt(Build.VERSION.SDK) > 13) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setProgressBackgroundResId(int resId) {
        this.progressBackground = getResources().getDrawable(resId);
        invalidate();
    }

    public void setProgressRingActiveResId(int resId) {
        this.progressRingActive = getResources().getDrawable(resId);
        invalidate();
    }

    public void setProgressRingNormalResId(int resId) {
        this.progressRingNormal = getResources().getDrawable(resId);
        invalidate();
    }

    public void setSelectedNormalIndResId(int resId) {
        this.selectedNormalInd = getResources().getDrawable(resId);
        invalidate();
    }

    public void setSelectedPressedIndResId(int resId) {
        this.selectedPressedInd = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * Point relative to the center at the measured radius, e.g. 0 gives (radius, 0) and 90 gives
     * (0, radius), which is below the center because screen y grows downward.
     */
    private PointF pointOnCircle(double angle) {
        double radian = Math.toRadians(angle);
        return new PointF((float) (this.radius * Math.cos(radian)), (float) (this.radius * Math.sin(radian)));
    }

    /**
     * Gives only 0..90 degrees between the horizontal through the center and the point, e.g. 10
     * right and 10 above gives asin(10/14.14) = 45; onTouchEvent resolves the quadrant.
     */
    private float angleFromPoint(float x, float y) {
        return (float) Math.toDegrees(Math.asin(Math.abs(y - this.centerY) / distanceFromCenter(x, y)));
    }

    private float distanceFromCenter(float x, float y) {
        return (float) Math.sqrt(Math.pow((double) (x - this.centerX), 2.0d) + Math.pow((double) (y - this.centerY), 2.0d));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // From here on (0,0) is the view center, matching the origin-centered bounds.
        canvas.translate(this.centerX, this.centerY);
        if (!(this.progressRingNormal == null || this.bounds.isEmpty())) {
            canvas.save();
            this.progressRingNormal.setBounds(this.bounds);
            this.progressRingNormal.draw(canvas);
            canvas.restore();
        }
        if (!(this.progressRingActive == null || this.bounds.isEmpty())) {
            this.progressRingActive.setBounds(this.bounds);
            canvas.save();
            // The clip is the arc, closed by its chord, plus the triangle from the center to the
            // arc's two ends. Under the default winding fill, the triangle adds to the chord
            // segment when the sweep is under 180 and cancels out of it when over, so the visible
            // region is the pie sector either way.
            this.arcPath.reset();
            this.arcPath.addArc(this.arcBounds, (float) this.startAngle, this.sweepAngle);
            this.arcPath.moveTo(0.0f, 0.0f);
            PointF startPoint = pointOnCircle((double) this.startAngle);
            this.arcPath.lineTo(startPoint.x, startPoint.y);
            PointF endPoint = pointOnCircle((double) (((float) this.startAngle) + this.sweepAngle));
            this.arcPath.lineTo(endPoint.x, endPoint.y);
            this.arcPath.close();
            canvas.clipPath(this.arcPath);
            this.progressRingActive.setBounds(this.bounds);
            this.progressRingActive.draw(canvas);
            canvas.restore();
        }
        if (!(this.progressBackground == null || this.innerBounds.isEmpty())) {
            canvas.save();
            this.progressBackground.setBounds(this.innerBounds);
            this.progressBackground.draw(canvas);
            canvas.restore();
        }
        if (!(this.selectedNormalInd == null || this.innerBounds.isEmpty())) {
            canvas.save();
            this.selectedNormalInd.setBounds(this.innerBounds);
            // The indicator turns about the center with the sweep, offset by -8 degrees: at sweep
            // 0 it is rotated -8, at 290 by 282. The rotation is relative to the drawable's own
            // artwork, not to startAngle.
            canvas.rotate(this.sweepAngle - 8.0f);
            this.selectedNormalInd.draw(canvas);
            canvas.restore();
        }
        // The pressed layers below are drawn only during an active drag.
        if (!this.dragging) {
            return;
        }
        if (!(this.progressPressedBackground == null || this.innerBounds.isEmpty())) {
            canvas.save();
            this.progressPressedBackground.setBounds(this.innerBounds);
            this.progressPressedBackground.draw(canvas);
            canvas.restore();
        }
        if (!(this.selectedPressedInd == null || this.innerBounds.isEmpty())) {
            canvas.save();
            this.selectedPressedInd.setBounds(this.innerBounds);
            canvas.rotate(this.sweepAngle - 8.0f);
            this.selectedPressedInd.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Example: 400x300 gives radius 150, center (200,150), bounds (-150,-150,150,150) and, with
     * ringWidth 10, innerBounds (-140,-140,140,140).
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMeasure = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int measureSize = Math.min(widthMeasure, heightMeasure);
        setMeasuredDimension(widthMeasure, heightMeasure);
        this.radius = measureSize / 2;
        this.centerX = (float) (widthMeasure / 2);
        this.centerY = (float) (heightMeasure / 2);
        this.bounds.set(-this.radius, -this.radius, this.radius, this.radius);
        this.arcBounds.set(this.bounds);
        this.innerBounds.set((-this.radius) + this.ringWidth, (-this.radius) + this.ringWidth, this.radius - this.ringWidth, this.radius - this.ringWidth);
    }

    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // A drag starts only inside the inner disc, not on the ring. Returning true keeps the
            // rest of the gesture coming.
            case MotionEvent.ACTION_DOWN:
                if (distanceFromCenter(x, y) < ((float) (this.radius - this.ringWidth))) {
                    this.dragging = true;
                    if (this.rotatingListener != null) {
                        this.rotatingListener.onRotationStart(this.sweepAngle / ((float) this.maxSweepAngle));
                    }
                }
                return true;
            // The end callback fires on every up, including gestures that began on the ring and
            // never dragged.
            case MotionEvent.ACTION_UP:
                this.clockwiseA = false;
                this.clockwiseB = false;
                this.dragging = false;
                if (this.rotatingListener != null) {
                    this.rotatingListener.onRotationEnd(this.sweepAngle / ((float) this.maxSweepAngle));
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!this.dragging) {
                    return true;
                }
                // Reaching the ring ends the drag, and later moves return early above, so it
                // resumes only on a new down inside the disc. At exactly the boundary distance
                // neither branch runs.
                if (distanceFromCenter(x, y) > ((float) (this.radius - this.ringWidth))) {
                    this.dragging = false;
                } else if (distanceFromCenter(x, y) < ((float) (this.radius - this.ringWidth))) {
                    this.dragging = true;
                    // Angle of the touch point measured from the start angle, by quadrant
                    if (x > this.centerX && y < this.centerY && !this.clockwiseA) {
                        this.currentAngle = (360 - this.startAngle) - angleFromPoint(x, y);
                    } else if (x < this.centerX && y < this.centerY && !this.clockwiseA && !this.clockwiseB) {
                        this.currentAngle = angleFromPoint(x, y) + (180 - this.startAngle);
                    } else if (x > this.centerX && y > this.centerY && !this.clockwiseA && !this.clockwiseB) {
                        this.currentAngle = angleFromPoint(x, y) + (360 - this.startAngle);
                    } else if (x < this.centerX && y > this.centerY && !this.clockwiseB) {
                        this.currentAngle = (180 - this.startAngle) - angleFromPoint(x, y);
                    }
                    this.sweepAngle = this.currentAngle;
                    // Touches in the bottom gap fall outside the range, e.g. 80 degrees below on
                    // the left gives 50-80 = -30, clamped to 0, and on the right 80+230 = 310,
                    // clamped to 290.
                    if (this.sweepAngle > ((float) this.maxSweepAngle)) {
                        this.sweepAngle = (float) this.maxSweepAngle;
                    }
                    if (this.sweepAngle < 0.0f) {
                        this.sweepAngle = 0.0f;
                    }
                    if (this.rotatingListener != null) {
                        this.rotatingListener.onRotating(this.sweepAngle / ((float) this.maxSweepAngle));
                    }
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Clamps to 0..1, e.g. 0.5 gives 145 degrees with the default maximum. The negated comparisons
     * also send NaN to 1.0. The listener is not called.
     */
    public void setProgressValue(float value) {
        if (!(value <= 1.0f)) {
            value = 1.0f;
        }
        if (!(value >= 0.0f)) {
            value = 0.0f;
        }
        this.sweepAngle = ((float) this.maxSweepAngle) * value;
        invalidate();
    }

    /**
     * sweepAngle is not recomputed; the new start applies on the next draw and the next drag.
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    /**
     * sweepAngle keeps its degrees, so the fraction reported to the listener changes with the new
     * maximum.
     */
    public void setMaxSweepAngle(int sweepAngle) {
        this.maxSweepAngle = sweepAngle;
        invalidate();
    }

    public void setOnCircleBarRotatingListener(OnCircleBarRotatingListener listener) {
        this.rotatingListener = listener;
    }
}
