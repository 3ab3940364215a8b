/*
 * Re-exports the MultiSwipeRefreshLayout attribute array and the index of its foreground attribute
 * within it.
 */
package app.media.picker;

import com.galvolix.AVbox.R;

public final class Styleables {
    public static final int[] MultiSwipeRefreshLayout = R.styleable.MultiSwipeRefreshLayout;
    public static final int MultiSwipeRefreshLayout_foreground = R.styleable.MultiSwipeRefreshLayout_foreground;
}
