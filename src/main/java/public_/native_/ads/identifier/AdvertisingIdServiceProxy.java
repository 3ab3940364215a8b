/*
 * Client-side proxy that turns each interface method into one binder transaction: it builds a
 * request carrying the interface token, sends it with transact, reads one value from the reply,
 * then recycles the reply.
 */
package public_.native_.ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends RemoteProxyBase implements AdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder remoteBinder) {
        super(remoteBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel data = newRequestParcel();
        Parcel reply = transact(6, data);
        // The result comes back as an int, read by ParcelUtils so that any nonzero value means
        // true.
        boolean limited = ParcelUtils.readBoolean(reply);
        // transact already recycled the request, so only the reply is released here.
        reply.recycle();
        return limited;
    }

    @Override
    public final boolean setAdTrackingLimited(boolean limited) throws RemoteException {
        Parcel data = newRequestParcel();
        // The flag goes after the interface token as an int, 1 for true and 0 for false.
        ParcelUtils.writeBoolean(data, limited);
        Parcel reply = transact(2, data);
        boolean changed = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return changed;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel data = newRequestParcel();
        Parcel reply = transact(1, data);
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
