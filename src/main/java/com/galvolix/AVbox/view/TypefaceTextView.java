/*
 * A text view that can load its font from the assets folder "fonts/" using a name given in its XML
 * attributes. isFocused always returns true, and focus and window-focus changes reach the
 * superclass only when focus is gained, so losing focus is not passed on.
 */
package com.galvolix.AVbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import shared.widget.res.StyleableRes;

public class TypefaceTextView extends AppCompatTextView {
    public TypefaceTextView(Context context) {
        super(context);
        // Without attributes no font is loaded and the default typeface stays.
        applyTypeface(null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(attrs);
    }

    private void applyTypeface(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, StyleableRes.TypefaceTextView);
            // The first attribute in that styleable array is read as the font file name; when it
            // is absent, the typeface is left alone.
            String typefaceName = attributeArray.getString(0);
            if (typefaceName != null) {
                // createFromAsset throws if no asset exists at "fonts/" plus the given name.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typefaceName);
                setTypeface(typeface);
            }
            // A TypedArray from obtainStyledAttributes must be recycled once read.
            attributeArray.recycle();
        }
    }

    public boolean isFocused() {
        return true;
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            super.onWindowFocusChanged(hasFocus);
        }
    }
}
