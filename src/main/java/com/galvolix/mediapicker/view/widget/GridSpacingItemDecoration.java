/*
 * Gives each grid item offsets derived from its column, so the gaps between columns add up to the
 * same spacing; includeEdge decides whether the outer edges and the first row's top also get
 * spacing, and left and right are swapped when the device language is one of the listed
 * right-to-left ones.
 */
package com.galvolix.mediapicker.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between grid items, mirrored for right-to-left languages.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Taken from the first view passed to getItemOffsets; until then isRtl reports left-to-right.
     */
    private Context context;
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    private boolean isRtl() {
        if (context == null) return false;
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        return "ar".equals(locale) || "fa".equals(locale) || "iw".equals(locale) || "he".equals(locale);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (context == null) context = view.getContext();

        int position = parent.getChildAdapterPosition(view);
        // Falls back to the layout position when the adapter position is not available; with
        // neither, the offsets are left untouched.
        if (position == RecyclerView.NO_POSITION) position = parent.getChildLayoutPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        // Assumes every item takes one span and rows fill in order.
        int column = position % spanCount;

        if (includeEdge) {
            if (isRtl()) {
                // With spanCount 3 and spacing 30: column 0 gets 30 and 10, column 1 20 and 20,
                // column 2 10 and 30, so each inner gap is 10 + 20 = 30 and each outer edge is 30.
                outRect.right = spacing - (column * spacing / spanCount);
                outRect.left = (column + 1) * spacing / spanCount;
            } else {
                outRect.left = spacing - (column * spacing / spanCount);
                outRect.right = (column + 1) * spacing / spanCount;
            }

            // Only the first row gets top spacing; every row gets bottom spacing.
            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            if (isRtl()) {
                // Without edges, spanCount 3 and spacing 30 give column 0 0 and 20, column 1 10
                // and 10, column 2 20 and 0: inner gaps stay 30 while the outer edges are 0.
                outRect.right = (column * spacing / spanCount);
                outRect.left = spacing - ((column + 1) * spacing / spanCount);
            } else {
                outRect.left = (column * spacing / spanCount);
                outRect.right = spacing - ((column + 1) * spacing / spanCount);
            }
            // Only rows after the first get top spacing, so the space sits between rows and none
            // above the grid.
            if (position >= spanCount)
                outRect.top = spacing;
        }
    }
}
