/*
 * Swipe-to-refresh container that lets a caller-supplied callback decide whether the content can
 * still scroll up, draws an optional foreground drawable from its styled attributes over
 * everything else, and leaves mostly horizontal drags to its children. The foreground's bounds
 * follow the view size in onSizeChanged, and draw paints it after the normal drawing so it sits on
 * top. Touch interception remembers where the last down event landed and compares each move
 * against it.
 */
package com.galvolix.mediapicker.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.picker.Styleables;

public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * When null, the superclass's own scroll check is used.
     */
    private CanChildScrollUpCallback canChildScrollUpCallback;
    private float initialDownY;
    private float initialDownX;
    /**
     * Reset on every down event and recomputed on every move.
     */
    private boolean isHorizontalSwipe;

    /**
     * Drawable drawn over the content.
     */
    private Drawable foreground;

    public MultiSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.MultiSwipeRefreshLayout, 0, 0);
        foreground = typedArray.getDrawable(Styleables.MultiSwipeRefreshLayout_foreground);

        if (foreground != null) {
            // lets the drawable invalidate this view
            foreground.setCallback(this);
            // Without the call to setWillNotDraw(false), the Foreground is not drawn
            setWillNotDraw(false);
        }

        // The drawable already read stays usable after the TypedArray is recycled.
        typedArray.recycle();
    }

    @Override
    public boolean canChildScrollUp() {
        // A callback returning true means the content can still scroll up, so the layout does not
        // start a refresh pull.
        if (canChildScrollUpCallback != null)
            return canChildScrollUpCallback.canChildScrollUp();
        return super.canChildScrollUp();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (foreground != null)
            foreground.draw(canvas);
    }

    /**
     * Does not intercept a move that is more horizontal than vertical,
     * measured from the last down event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialDownX = ev.getX();
                initialDownY = ev.getY();
                isHorizontalSwipe = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // E.g. down at (100, 100), move to (140, 120): 40 horizontal beats 20 vertical, so
                // the move is not intercepted; equal distances count as vertical.
                isHorizontalSwipe = Math.abs(ev.getX() - initialDownX) > Math.abs(ev.getY() - initialDownY);
                if (isHorizontalSwipe) {
                    return false;
                }
                break;
        }
        // Down, vertical moves and all other actions go to the normal swipe-to-refresh handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds cover the whole view so the foreground is drawn across it at each new size.
        if (foreground != null)
            foreground.setBounds(0, 0, w, h);
    }

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
        this.canChildScrollUpCallback = canChildScrollUpCallback;
    }

    public interface CanChildScrollUpCallback {
        boolean canChildScrollUp();
    }
}
