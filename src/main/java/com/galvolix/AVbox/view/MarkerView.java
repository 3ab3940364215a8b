/*
 * A focusable image view that forwards drawing, focus gain, D-pad keys and touch to an
 * OnMarkerListener. Holding left or right sends growing step sizes derived from the repeat count,
 * which resets on key-up. Touch reports the raw screen x on press and drag.
 */
package com.galvolix.AVbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class MarkerView extends AppCompatImageView {

    /**
     * Number of key-down events since the last key-up, for any key.
     */
    private int keyRepeatCount;
    private OnMarkerListener listener;

    public interface OnMarkerListener {
        void onFocusGained(MarkerView markerView) ;
        void onKeyReleased();
        void onMarkerClicked(MarkerView markerView);
        void onMarkerDragged(MarkerView markerView, float f);
        void onMarkerDrawn();
        void onMarkerPressed(MarkerView markerView, float f);
        void onMarkerReleased(MarkerView markerView);
        void onMoveLeft(MarkerView markerView, int i);
        void onMoveRight(MarkerView markerView, int i);
    }

    public MarkerView(Context appContext, AttributeSet attrs) {
        super(appContext, attrs);
        setFocusable(true);
        this.keyRepeatCount = 0;
        this.listener = null;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.listener != null) {
            this.listener.onMarkerDrawn();
        }
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect prevRect) {
        if (gainFocus && this.listener != null) {
            this.listener.onFocusGained(this);
        }
        super.onFocusChanged(gainFocus, direction, prevRect);
    }

    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        this.keyRepeatCount++;
        // Step grows with the square root of half the repeat count: counts 1 and 2 give 1, 6 gives
        // sqrt(4) = 2, 16 gives sqrt(9) = 3.
        int move = (int) Math.sqrt((double) ((this.keyRepeatCount / 2) + 1));
        if (this.listener != null) {
            // Handled keys return true; any other key, or no listener, goes to the superclass,
            // though the counter has already increased.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    this.listener.onMoveLeft(this, move);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    this.listener.onMoveRight(this, move);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    this.listener.onMarkerClicked(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, msg);
    }

    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        this.keyRepeatCount = 0;
        if (this.listener != null) {
            this.listener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, msg);
    }

    /**
     * getRawX is in screen coordinates, so the value does not change as the marker itself moves.
     * Every touch is consumed. requestFocus on down can trigger onFocusGained through
     * onFocusChanged.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                this.listener.onMarkerPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                this.listener.onMarkerReleased(this);
                break;
            case MotionEvent.ACTION_MOVE:
                this.listener.onMarkerDragged(this, event.getRawX());
                break;
        }
        return true;
    }

    public void setListener(OnMarkerListener callback) {
        this.listener = callback;
    }
}
