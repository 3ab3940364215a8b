/*
 * Wraps Android's Handler on a given looper, with an optional callback; dispatchMessage is final,
 * so subclasses cannot change how messages are dispatched.
 */
package public_.native_.ads.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
