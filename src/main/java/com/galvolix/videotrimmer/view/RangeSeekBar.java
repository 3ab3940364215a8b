/*
 * Converts the two selected fractions into values of the range with toValue, returning Integer,
 * Long or Double according to the type of the range minimum. On touch down the nearer thumb is
 * picked, a move slides it without passing the other thumb, and up or cancel reports stop tracking
 * and then a range change. Drawing maps fractions to x inside a padding of half a thumb width on
 * each side, with optional value labels above. setRangeValues must come before any value is read
 * or set, because every conversion uses the range.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvolix.videotrimmer.ResourceIds;

/**
 * A bar with two thumbs choosing a range of numbers between the range values, as used by the old
 * trimmer screen. Selected values are kept as fractions 0..1 of the range.
 */
public class RangeSeekBar<T extends Number> extends View {

    public enum Thumb {
        MIN, MAX
    }

    /**
     * During a drag, onStartTracking gets the values before the thumb jumps, onRangeChanged may
     * follow each move, and onStopTracking then onRangeChanged get the final values.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeChanged(RangeSeekBar<T> bar, Thumb thumb, T minValue, T maxValue);

        void onStartTracking(RangeSeekBar<T> bar, Thumb thumb, T minValue, T maxValue);

        void onStopTracking(RangeSeekBar<T> bar, Thumb thumb, T minValue, T maxValue);
    }

    /**
     * Decoded once here; the normal image's size sets the padding and the height used for all
     * three images.
     */
    private final Bitmap thumbImage, thumbPressedImage, thumbDisabledImage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setRangeValues; touches and labels are skipped while the minimum is null.
     */
    private T absoluteMinValue, absoluteMaxValue;
    /**
     * Selected ends as fractions of the range; the setters and track keep min at or below max.
     */
    private double normalizedMinValue = 0d, normalizedMaxValue = 1d;
    /**
     * Thumb being dragged, or null when none; drawThumb draws it with the pressed image.
     */
    private Thumb pressedThumb;
    /**
     * With notifyWhileDragging off, listeners hear a range change only on release.
     */
    private boolean notifyWhileDragging, showLabelsAbove;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImage = BitmapFactory.decodeResource(getResources(), ResourceIds.vtrim_seek_thumb_normal_old);
        thumbPressedImage = BitmapFactory.decodeResource(getResources(), ResourceIds.vtrim_seek_thumb_pressed_old);
        thumbDisabledImage = BitmapFactory.decodeResource(getResources(), ResourceIds.vtrim_seek_thumb_disabled_old);
        // 12 dp in pixels: 24 px at density 2.0.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /**
     * The fractions are kept, so the selected values follow the new range: 0.5 of 0..10 was 5 and
     * becomes 10 in 0..20.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setShowLabelsAbove(boolean show) {
        if (showLabelsAbove != show) {
            showLabelsAbove = show;
            // Height depends on the labels, so a change needs a new layout.
            requestLayout();
        }
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // Clamped between 0 and the max fraction: with max at 0.6, a value mapping to 0.8 sets min
        // to 0.6.
        normalizedMinValue = Math.max(0d, Math.min(normalizedMaxValue, toNormalized(value)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Clamped between the min fraction and 1: with min at 0.4, a value mapping to 0.2 sets max
        // to 0.4.
        normalizedMaxValue = Math.min(1d, Math.max(normalizedMinValue, toNormalized(value)));
        invalidate();
    }

    private double toNormalized(T value) {
        double min = absoluteMinValue.doubleValue(), max = absoluteMaxValue.doubleValue();
        // A range whose two ends are equal maps every value to 0 and avoids dividing by zero;
        // otherwise 25 in 0..100 gives 0.25.
        return max == min ? 0d : (value.doubleValue() - min) / (max - min);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Linear interpolation back into the range: 0.25 of 10..50 gives 20.
        double v = absoluteMinValue.doubleValue()
                + normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
        // Rounded for Integer and Long; any other Number type, such as Float, comes back as a
        // Double.
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        }
        if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(v));
        }
        return (T) Double.valueOf(v);
    }

    private float padding() {
        // Half a thumb width at each end keeps a thumb centred at 0 or 1 fully inside the view.
        return thumbImage.getWidth() / 2f;
    }

    private float toScreen(double normalized) {
        // With a width of 500 and a 40 px thumb the padding is 20, so 0.5 maps to 20 + 0.5 * 460 =
        // 250.
        return (float) (padding() + normalized * (getWidth() - 2 * padding()));
    }

    private int labelHeight() {
        // One text line of room above the thumbs, 1.5 times the text size, or 0 when labels are
        // off.
        return showLabelsAbove ? (int) (paint.getTextSize() * 1.5f) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb plus the label room, within what the parent allows; the width
        // takes the offered size.
        int height = thumbImage.getHeight() + labelHeight();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = labelHeight();
        float middle = top + thumbImage.getHeight() / 2f;
        paint.setColor(Color.GRAY);
        // A gray track 4 px thick across the padded width, centred on the thumbs.
        canvas.drawRect(padding(), middle - 2, getWidth() - padding(), middle + 2, paint);
        float minX = toScreen(normalizedMinValue), maxX = toScreen(normalizedMaxValue);
        paint.setColor(Color.rgb(51, 181, 229));
        // The selected stretch is drawn over the track between the two thumb x positions.
        canvas.drawRect(minX, middle - 2, maxX, middle + 2, paint);
        drawThumb(canvas, minX, top, Thumb.MIN);
        drawThumb(canvas, maxX, top, Thumb.MAX);
        if (showLabelsAbove && absoluteMinValue != null) {
            paint.setColor(Color.DKGRAY);
            // Each label starts at its thumb's centre, with its baseline one text size from the
            // top.
            canvas.drawText(String.valueOf(getSelectedMinValue()), minX, paint.getTextSize(), paint);
            canvas.drawText(String.valueOf(getSelectedMaxValue()), maxX, paint.getTextSize(), paint);
        }
    }

    private void drawThumb(Canvas canvas, float x, float top, Thumb thumb) {
        // The disabled image wins over the pressed one, which wins over the normal one.
        Bitmap image = !isEnabled() ? thumbDisabledImage : thumb == pressedThumb ? thumbPressedImage : thumbImage;
        // Shifted left by half a thumb so that the image's centre sits on x.
        canvas.drawBitmap(image, x - padding(), top, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the events to the parent while disabled or before a range is set.
        if (!isEnabled() || absoluteMinValue == null) {
            return false;
        }
        // Inverse of toScreen, clamped so that a drag past either end stops at 0 or 1.
        double normalized = Math.max(0d, Math.min(1d, (event.getX() - padding()) / (getWidth() - 2 * padding())));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb by fraction is picked, and a tie goes to MIN.
                pressedThumb = Math.abs(normalized - normalizedMinValue) <= Math.abs(normalized - normalizedMaxValue)
                        ? Thumb.MIN : Thumb.MAX;
                if (listener != null) {
                    listener.onStartTracking(this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                }
                // The picked thumb jumps to the touch point at once.
                track(normalized);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down on this view is ignored but still consumed.
                if (pressedThumb != null) {
                    track(normalized);
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeChanged(this, pressedThumb, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    track(normalized);
                    // Cleared before the redraw and the callbacks, so the thumb is drawn unpressed
                    // afterwards.
                    Thumb released = pressedThumb;
                    pressedThumb = null;
                    invalidate();
                    if (listener != null) {
                        // Stop tracking comes before the range change; with notifyWhileDragging
                        // off this is the drag's only range report.
                        listener.onStopTracking(this, released, getSelectedMinValue(), getSelectedMaxValue());
                        listener.onRangeChanged(this, released, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer, are not handled.
        return false;
    }

    private void track(double normalized) {
        // Called only while a thumb is pressed, so the else branch means MAX; each thumb can meet
        // the other but never pass it.
        if (pressedThumb == Thumb.MIN) {
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
    }
}
