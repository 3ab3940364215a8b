package gass.internal.parcel;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.yr1;
import com.google.android.gms.internal.ads.zr1;

 final class GassServiceProxy extends yr1 implements GassService {

    GassServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.gass.internal.IGassService");
    }

    @Override
    public final ByteResult fetchStringResult(StringPair stringPair) {

        Parcel data = public__3();
        zr1.do__5(data, stringPair);
        // Codes 1, 2 and 3 must match the service side for each method.
        Parcel reply = do__14(1, data);
        ByteResult result = zr1.do__3(reply, ByteResult.CREATOR);
        // The result is read before the reply is recycled. Swapping these lines would read from a
        // released parcel.
        reply.recycle();
        return result;

    }

    @Override
    public final ByteResponse fetchTokenResponse(TokenRequest tokenRequest) {


        Parcel data = public__3();
        zr1.do__5(data, tokenRequest);
        Parcel reply = do__14(3, data);
        ByteResponse response = zr1.do__3(reply, ByteResponse.CREATOR);
        reply.recycle();
        return response;

    }

    @Override
    public final void sendByteRequest(ByteRequest byteRequest) {
        Parcel data = public__3();
        zr1.do__5(data, byteRequest);
        // No reply is read for this call.
        new__4(2, data);
    }

}
