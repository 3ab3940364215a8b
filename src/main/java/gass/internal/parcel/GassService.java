package gass.internal.parcel;

import android.os.IInterface;

/**
 * The proxy sends these as transactions 1, 3 and 2, in declaration order.
 */
public interface GassService extends IInterface {

   ByteResult fetchStringResult(StringPair stringPair);

   ByteResponse fetchTokenResponse(TokenRequest tokenRequest);

     void sendByteRequest(ByteRequest byteRequest);
}
