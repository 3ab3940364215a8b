/*
 * Grid layout manager that, before each layout pass, may replace the span count with the number of
 * columnWidth-wide columns that fit inside the padding, then lays out as usual. The recalculation
 * runs only while needsRecalculation is set and columnWidth is positive, and it clears the flag so
 * later passes keep the computed count.
 */
package com.galvolix.mediapicker.view.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    private boolean needsRecalculation;
    private int columnWidth;

    // recomputes the span count from the available space and the column width
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (needsRecalculation && columnWidth > 0) {
            int totalSpace;
            int padding;
            if (getOrientation() == RecyclerView.VERTICAL) {
                totalSpace = getWidth() - getPaddingRight();
                padding = getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop();
                padding = getPaddingBottom();
            }
            // E.g. vertical, width 1080, paddings 20 each, columnWidth 300: (1060 - 20) / 300 = 3
            // columns; max keeps at least one column when the space is narrower than a column.
            int spanCount = Math.max(1, (totalSpace - padding) / columnWidth);
            setSpanCount(spanCount);
            needsRecalculation = false;
        }
        super.onLayoutChildren(recycler, state);
    }

    protected AutoFitGridLayoutManager() {
        super(null, 1);
    }
}
