/*
 * Click listener base that drops further clicks until the view's message queue runs the reset
 * posted by the accepted click, so a double tap delivers one onThrottledClick. The flag is static,
 * so one accepted click blocks clicks on every subclass instance until that reset runs.
 */
package media.editor.core.util;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    static boolean clickEnabled = true;

    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;

            // The reset is queued before the callback runs, so it still happens if
            // onThrottledClick throws.
            v.post(resetRunnable);

            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);

}
