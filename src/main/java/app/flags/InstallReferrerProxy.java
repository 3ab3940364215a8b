/*
 * Binder client for the install referrer service named by the descriptor below. getInstallReferrer
 * writes the request Bundle into a parcel and sends transaction code 1. It then reads the reply
 * Bundle and recycles the reply parcel.
 */
package app.flags;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import public_.native_.ads.identifier.ParcelUtils;
import public_.native_.ads.identifier.RemoteProxyBase;

public final class InstallReferrerProxy extends RemoteProxyBase implements InstallReferrerService {
    InstallReferrerProxy(IBinder binder) {
        super(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelUtils.writeParcelable(data, bundle);
        Parcel reply = transact(1, data);
        Bundle result = ParcelUtils.readParcelable(reply, Bundle.CREATOR);
        // Only the reply is recycled here; the request parcel was handed to transact.
        reply.recycle();
        return result;
    }
}
