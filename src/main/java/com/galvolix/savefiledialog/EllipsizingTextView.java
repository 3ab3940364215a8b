package com.galvolix.savefiledialog;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that shows text truncated (ellipsized) to the maximum number of lines.
 * Automatically recalculates the text to be shown based on the dimensions of the view.
 */
public class EllipsizingTextView extends TextView {

    /**
     * Listeners are told only when the ellipsized state flips, not on every draw.
     */
    private final List<EllipsizeListener> listeners = new ArrayList<>();

    /**
     * Last text set from outside. The displayed text may be a shortened copy of it.
     */
    private String fullText;

    /**
     * -1 means no limit, and then no ellipsizing is done.
     */
    private int maxLines;
    private boolean maxLinesSet;
    private float lineSpacingMultiplier;
    private float lineSpacingExtra;
    private boolean lineSpacingSet;

    private boolean needsEllipsize;
    private boolean ellipsized;
    /**
     * True while this view writes its own shortened text, so onTextChanged leaves fullText
     * unchanged.
     */
    private boolean settingText;

    public EllipsizingTextView(final Context context) {
        super(context);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public static interface EllipsizeListener {

        void onEllipsizeChanged(boolean ellipsized);
    }

    /**
     * Wraps at the view width minus horizontal padding, using the spacing recorded by
     * setLineSpacing. It is called from onDraw, after the view has a width.
     */
    private Layout createLayout(final String text) {
        return new StaticLayout(text, this.getPaint(), this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, this.lineSpacingSet ? this.lineSpacingMultiplier : 1.0f, this.lineSpacingExtra, false);
    }

    private void ellipsizeText() {
        // Only ellipsize when a max number of lines is set
        // and the full text does not fit in it
        final int maxLines = this.getMaxLines();

        String workingText = this.fullText;
        final boolean ellipsized;

        // Create a StaticLayout that we'll use to measure if the text
        // fits in the view space or not
        Layout layout;

        if (maxLines != -1 && (layout = this.createLayout(workingText)).getLineCount() > maxLines) {
            // Shorten the text to the end of the last visible line
            String shortenedText = this.fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();

            // Strip words off the end until the text with "..." fits
            while (this.createLayout(shortenedText + "...").getLineCount() > maxLines) {
                final int lastSpace = shortenedText.lastIndexOf(' ');

                // A final word with no space before it cannot be shortened further, so the result
                // may still need more than maxLines lines.
                if (lastSpace == -1) {
                    break;
                }

                shortenedText = shortenedText.substring(0, lastSpace);
            }

            workingText = shortenedText + "...";
            ellipsized = true;
        } else {
            ellipsized = false;
        }

        // Skipping an identical setText avoids another layout and redraw pass.
        if (!workingText.equals(this.getText())) {
            // Keep onTextChanged from treating this as new full text
            this.settingText = true;

            try {
                this.setText(workingText);
            } finally {
                this.settingText = false;
            }
        }

        // Reset our internal state
        this.needsEllipsize = false;

        // Listener calls happen after needsEllipsize is cleared, so a listener that changes the
        // text schedules a fresh pass.
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;

            for (final EllipsizeListener listener : this.listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    @Override
    public int getMaxLines() {
        return this.maxLinesSet ? this.maxLines : -1;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.needsEllipsize) {
            // Set this to null so the ellipsize won't affect our subsequent call to ellipsizeText
            super.setEllipsize(null);
            this.ellipsizeText();
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        if (!this.settingText) {
            this.fullText = text.toString();
            this.needsEllipsize = true;
        }
    }

    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        this.lineSpacingSet = true;

        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(final int maxlines) {
        // The next draw re-measures against the new limit.
        super.setMaxLines(maxlines);

        this.maxLines = maxlines;
        this.maxLinesSet = true;
        this.needsEllipsize = true;
    }
}
