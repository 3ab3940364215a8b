/*
 * Turns a raw binder into an AdvertisingIdService: null stays null, a same-process object attached
 * under the descriptor is returned directly, and any other binder is wrapped in a transaction
 * proxy.
 */
package public_.native_.ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends BinderBase implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (local instanceof AdvertisingIdService) {
            return (AdvertisingIdService) local;
        }
        return new AdvertisingIdServiceProxy(binder);
    }
}
