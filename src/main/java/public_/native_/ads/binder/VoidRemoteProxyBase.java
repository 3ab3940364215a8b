/*
 * Client-side wrapper around a remote binder for calls that return nothing: a subclass gets a
 * request from newRequestParcel, fills it, then passes it to transactVoid, which consumes it.
 */
package public_.native_.ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class VoidRemoteProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected VoidRemoteProxyBase(IBinder remoteBinder, String interfaceDescriptor) {
        this.remote = remoteBinder;
        this.descriptor = interfaceDescriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final void transactVoid(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            // Both parcels are recycled even when the call fails, so callers must not touch data
            // afterwards.
            data.recycle();
            reply.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(descriptor);
        return p;
    }
}
