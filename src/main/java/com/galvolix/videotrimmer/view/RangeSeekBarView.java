package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvolix.videotrimmer.float_.RangeSeekListener;

import java.util.List;

/**
 * Two handles over the timeline. A handle's value (its touch offset) is a percentage of the
 * video, its position the x it stands at; the track is inset by one handle width on each side,
 * the left handle stands left of its x and the right one right of it.
 */
public class RangeSeekBarView extends View {

    private final List<SeekHandle> thumbs;
    private final int thumbWidth;
    private final Paint shadow = new Paint();
    private RangeSeekListener listener;
    private float maxWidth = 100f;
    private int currentThumb = -1;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbs = SeekHandle.createHandles(context);
        thumbWidth = SeekHandle.getFirstWidth(thumbs);
        thumbs.get(1).setTouchOffset(100f);
        shadow.setColor(Color.argb(177, 0, 0, 0));
    }

    public List<SeekHandle> getThumbs() {
        return thumbs;
    }

    public void setOnRangeSeekListener(RangeSeekListener listener) {
        this.listener = listener;
    }

    public void setThumbValue(int index, float value) {
        thumbs.get(index).setTouchOffset(value);
        placeThumbs();
        invalidate();
    }

    /** The handles may stand no farther apart than they do now, and the listener hears the range. */
    public void initMaxWidth() {
        maxWidth = value(1) - value(0);
        if (listener != null) {
            listener.onRangeChanged(this, value(0), value(1));
        }
    }

    /** Puts a handle at a value, kept on the track and within the range rules, and reports it. */
    public void moveThumb(int index, float value) {
        if (index != 0 && index != 1) {
            return;
        }
        setValue(index, value);
        placeThumbs();
        invalidate();
        if (listener != null) {
            listener.onHandleDown(this, index, value(index));
        }
    }

    private float value(int index) {
        return thumbs.get(index).getTouchOffset();
    }

    /** Clamps to 0..100, keeps left before right and pushes the other handle past maxWidth. */
    private void setValue(int index, float value) {
        value = Math.max(0f, Math.min(100f, value));
        if (index == 0) {
            value = Math.min(value, value(1));
            if (value(1) - value > maxWidth) {
                thumbs.get(1).setTouchOffset(value + maxWidth);
            }
        } else {
            value = Math.max(value, value(0));
            if (value - value(0) > maxWidth) {
                thumbs.get(0).setTouchOffset(value - maxWidth);
            }
        }
        thumbs.get(index).setTouchOffset(value);
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - 2 * thumbWidth);
    }

    private void placeThumbs() {
        for (SeekHandle thumb : thumbs) {
            thumb.setPosition(thumbWidth + thumb.getTouchOffset() * trackWidth() / 100f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + SeekHandle.getFirstHeight(thumbs);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeThumbs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = thumbs.get(0).getPosition();
        float right = thumbs.get(1).getPosition();
        canvas.drawRect(thumbWidth, 0, left, getHeight(), shadow);
        canvas.drawRect(right, 0, getWidth() - thumbWidth, getHeight(), shadow);
        canvas.drawBitmap(thumbs.get(0).getBitmap(), left - thumbWidth, getPaddingTop(), null);
        canvas.drawBitmap(thumbs.get(1).getBitmap(), right, getPaddingTop(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle, measured from the middle of its picture.
                float toLeft = Math.abs(thumbs.get(0).getPosition() - thumbWidth / 2f - x);
                float toRight = Math.abs(thumbs.get(1).getPosition() + thumbWidth / 2f - x);
                currentThumb = toLeft <= toRight ? 0 : 1;
                listener.onHandleStart(this, currentThumb, value(currentThumb));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb < 0) {
                    return false;
                }
                setValue(currentThumb, (x - thumbWidth) * 100f / trackWidth());
                placeThumbs();
                invalidate();
                listener.onHandleMoved(this, currentThumb, value(0), value(1));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb < 0) {
                    return false;
                }
                listener.onHandleUp(this, currentThumb, value(currentThumb));
                currentThumb = -1;
                return true;
        }
        return false;
    }
}
