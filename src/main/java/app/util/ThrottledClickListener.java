/*
 * Ignores clicks that arrive within 200 ms of an accepted one. Because enabled is static, this
 * window is shared by every instance, so one click also blocks clicks on other views.
 */
package app.util;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    static boolean enabled = true;
    private long delayMillis = 200;

    public ThrottledClickListener() {
    }

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // The reset is posted before the callback runs, so the window still ends if the
            // callback throws.
            v.postDelayed(resetRunnable, delayMillis);
            onThrottledClick(v);
        }
    }

    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    public abstract void onThrottledClick(View v);
}
