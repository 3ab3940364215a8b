/*
 * Builds one equal-width text tab per adapter page in setViewPager and keeps the tabs in step with
 * the pager. Any page change, whether from a swipe or a tap, reaches markSelected through the
 * pager's page-change listener, and markSelected dims every other tab. The tab listener is read
 * when a tab is clicked, so it may be set before or after setViewPager.
 */
package com.galvolix.mediapicker.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, named by the adapter's page titles. A tap tells the
 * TabClickListener first and then shows that page; the tab of the page shown stands out.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private TabClickListener tabClickListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(final ViewPager pager) {
        // Clears the old tabs so that a second call rebuilds the strip instead of appending to it.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local because the click listener captures it while i keeps
            // changing.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClicked(position);
                    }
                    // The tab listener runs before the page changes, so it still sees the old
                    // current item.
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: with three pages, each tab gets a
            // third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Marks the current page at once, because onPageSelected only reports later changes.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the tab range, such as -1, leaves every tab unselected at 0.6
            // alpha.
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }

    public void setOnTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    public interface TabClickListener {
        void onTabClicked(int position);
    }
}
