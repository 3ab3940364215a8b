/*
 * Client-side base over a remote binder with two call styles, both taking a request from
 * newRequestParcel that starts with the interface token: transactForReply returns the reply for
 * the caller to read, and transactVoid discards it.
 */
package public_.native_.ads.proxy;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class TokenRemoteProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected TokenRemoteProxyBase(IBinder remoteBinder, String interfaceDescriptor) {
        this.remote = remoteBinder;
        this.descriptor = interfaceDescriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel newRequestParcel() {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(descriptor);
        return p;
    }

    protected final Parcel transactForReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side recorded in the reply.
            reply.readException();
        } catch (RuntimeException e) {
            // A runtime failure recycles the reply before rethrowing; the request is recycled on
            // every path, so it must not be reused.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // The reply is returned only after the call completes normally, and the caller must
        // recycle it.
        return reply;
    }

    /**
     * For calls with no result; both parcels are always recycled.
     */
    protected final void transactVoid(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Without this check a failure reported by the remote side would go unnoticed, since
            // the reply is never read otherwise.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
