/*
 * Pairs a 48 dp accent-coloured handle with a RecyclerView. attachRecyclerView installs a scroll
 * listener that moves the handle in proportion to the list's scroll offset. A touch on the handle
 * maps its y within this frame to an adapter position and scrolls there. The handle stays
 * invisible until the first scroll event shows there is room to scroll. An optional owner listener
 * can take over any touch.
 */
package com.galvolix.mediapicker.view.widget.recyclerfastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.picker.AttrIds;

/**
 * A drag handle beside a RecyclerView: it follows the list's scroll position, and dragging it
 * scrolls the list to the same place. It hides while the list fits on screen.
 */
public class RecyclerFastScroller extends FrameLayout {

    private final View handle;
    private RecyclerView recyclerView;
    private OnTouchListener onHandleTouchListener;

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(ContextCompat.getColor(context, AttrIds.mpick_colorAccent));
        handle.setVisibility(INVISIBLE);
        // Full width and 48 dp high in pixels: at density 2.0 that is 96 px.
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(48 * getResources().getDisplayMetrics().density)));
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The owner's listener sees every touch first and may consume it.
                if (onHandleTouchListener != null && onHandleTouchListener.onTouch(v, event)) {
                    return true;
                }
                // Without an attached list, an adapter or a laid-out height there is nothing to
                // map to, and returning false lets the event go on.
                if (recyclerView == null || recyclerView.getAdapter() == null || getHeight() == 0) {
                    return false;
                }
                // event.getY() is relative to the handle, so adding its translation gives y within
                // this frame: with a frame of 1000 px, the handle at 400 and a touch at 20, the
                // fraction is 0.42.
                float fraction = Math.max(0f, Math.min(1f, (handle.getTranslationY() + event.getY()) / getHeight()));
                int count = recyclerView.getAdapter().getItemCount();
                if (count > 0) {
                    // Scales the fraction to the last index: 0.42 of 101 items gives position 42.
                    recyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
                }
                return true;
            }
        });
    }

    public void setOnHandleTouchListener(OnTouchListener listener) {
        onHandleTouchListener = listener;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Scrollable distance; zero or less means the whole list fits and the handle
                // hides.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                handle.setVisibility(range > 0 ? VISIBLE : INVISIBLE);
                if (range > 0) {
                    // Offset over range gives 0..1, scaled to the handle's free travel: with a
                    // frame of 1000 px, a 96 px handle and the list half scrolled, the handle sits
                    // at 452.
                    handle.setTranslationY((getHeight() - handle.getHeight()) * (float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }
}
