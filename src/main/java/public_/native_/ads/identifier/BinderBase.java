/*
 * Binder that acts as its own IInterface, returning itself from asBinder; it attaches no
 * descriptor.
 */
package public_.native_.ads.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class BinderBase extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
