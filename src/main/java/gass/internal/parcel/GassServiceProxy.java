/*
 * Client-side GassService that writes each request parcelable into a fresh parcel and sends it
 * with a fixed transaction code: 1 for fetchStringResult, 2 for sendByteRequest, 3 for
 * fetchTokenResponse. The two fetch calls read a ByteResponse back with its CREATOR.
 */
package gass.internal.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import public_.native_.ads.identifier.ParcelUtils;
import public_.native_.ads.proxy.TokenRemoteProxyBase;

 final class GassServiceProxy extends TokenRemoteProxyBase implements GassService {

    GassServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.gass.internal.IGassService");
    }

    @Override
    public final ByteResponse fetchStringResult(StringPair stringPair) throws RemoteException {

        Parcel data = newRequestParcel();
        ParcelUtils.writeParcelable(data, stringPair);
        Parcel reply = transactForReply(1, data);
        ByteResponse result = ParcelUtils.readParcelable(reply, ByteResponse.CREATOR);
        // Recycling comes after reading, since the result is decoded from this parcel.
        reply.recycle();
        return result;

    }

    @Override
    public final ByteResponse fetchTokenResponse(TokenRequest tokenRequest) throws RemoteException {


        Parcel data = newRequestParcel();
        ParcelUtils.writeParcelable(data, tokenRequest);
        Parcel reply = transactForReply(3, data);
        ByteResponse response = ParcelUtils.readParcelable(reply, ByteResponse.CREATOR);
        reply.recycle();
        return response;

    }

    @Override
    public final void sendByteRequest(ByteRequest byteRequest) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelUtils.writeParcelable(data, byteRequest);
        // No reply is read here, so nothing is returned or recycled in this method.
        transactVoid(2, data);
    }

}
