/*
 * Client stub for a remote event handler. Each call writes its arguments into a request parcel and
 * sends it through the base class with a fixed transaction code. Code 2 returns an event count,
 * and code 1 sends one event with no reply.
 */
package app.flags;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import public_.native_.ads.identifier.ParcelUtils;
import public_.native_.ads.proxy.TokenRemoteProxyBase;

public final class EventHandlerProxy extends TokenRemoteProxyBase implements EventProxy {

    EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final int getEventCount() throws RemoteException {
        // Code 2 sends a request with no arguments and reads one int from the reply; the reply
        // parcel is recycled after the read.
        Parcel parcel = transactForReply(2, newRequestParcel());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException {
        // Origin, name, params and timestamp are written in this order, and the receiver has to
        // read them back in the same order.
        Parcel parcel = newRequestParcel();
        parcel.writeString(origin);
        parcel.writeString(name);
        ParcelUtils.writeParcelable(parcel, params);
        parcel.writeLong(timestamp);
        transactVoid(1, parcel);
    }
}
