/*
 * An AppCompatSeekBar that keeps its own reference to the last thumb passed to setThumb and
 * returns it from getThumb.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MySeekBar extends AppCompatSeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private Drawable thumb;

    @Override
    public Drawable getThumb() {
        return thumb;
    }

    @Override
    public void setThumb(Drawable thumb) {

        // The field has no initializer, so a thumb stored while the superclass constructor runs is
        // not reset afterwards.
        this.thumb = thumb;
        super.setThumb(thumb);

    }
}
