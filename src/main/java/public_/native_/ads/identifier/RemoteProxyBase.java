/*
 * Client-side base over a remote binder: newRequestParcel starts a request with the interface
 * token, and transact sends it and returns the reply for the subclass to read and then recycle.
 */
package public_.native_.ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxyBase(IBinder remoteBinder, String interfaceDescriptor) {
        this.remote = remoteBinder;
        this.descriptor = interfaceDescriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException rethrows any exception the remote side recorded in the reply.
            reply.readException();
            // On success the reply is handed back unrecycled, and the caller owns it.
            return reply;
        } catch (RuntimeException e) {
            // A runtime failure recycles the reply before rethrowing; the finally block recycles
            // the request on every path, so callers must not reuse it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel response = Parcel.obtain();
        response.writeInterfaceToken(descriptor);
        return response;
    }
}
