/*
 * Remote calls: two send a parcelable request and return a ByteResponse, one sends a ByteRequest
 * and returns nothing.
 */
package gass.internal.parcel;

import android.os.IInterface;
import android.os.RemoteException;

public interface GassService extends IInterface {

   ByteResponse fetchStringResult(StringPair stringPair) throws RemoteException;

   ByteResponse fetchTokenResponse(TokenRequest tokenRequest) throws RemoteException;

     void sendByteRequest(ByteRequest byteRequest) throws RemoteException;
}
