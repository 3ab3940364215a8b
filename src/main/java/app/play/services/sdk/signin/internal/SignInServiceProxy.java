/*
 * Client-side proxy for the ISignInService descriptor; it packs signIn's arguments into a parcel
 * and sends them to the remote binder.
 */
package app.play.services.sdk.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import public_.native_.ads.identifier.ParcelUtils;
import public_.native_.ads.binder.VoidRemoteProxyBase;

public final class SignInServiceProxy extends VoidRemoteProxyBase implements SignInService {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    @Override
    public final void signIn(AuthAccountRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // The argument order and transaction code 12 form the wire contract with the receiving
        // side, so changing either breaks signIn.
        ParcelUtils.writeParcelable(newRequestParcel, request);
        ParcelUtils.writeStrongInterface(newRequestParcel, callbacks);
        transactVoid(12, newRequestParcel);
    }
}
