/*
 * Forwards every ContentObserver change to a ChangeListener, ignoring selfChange.
 */
package app.flags;

import android.database.ContentObserver;
import android.os.Handler;

final class ObserverAdapter extends ContentObserver {
    private final ChangeListener callback;

    ObserverAdapter(ChangeListener changeListener, Handler handler) {
        // super receives null, not handler, so no Handler is used for delivery.
        super(null);
        this.callback = changeListener;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.callback.onChange();
    }
}
