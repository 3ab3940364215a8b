/*
 * Holds the byte payload returned by the service together with a version, writes it as fields 1
 * and 2, and on request hands the bytes to u10.parseFrom.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.COM4;
import com.google.android.gms.common.internal.long_.Nul;

import com.google.android.gms.internal.ads.u10;

import java.util.Arrays;

public final class ByteResponse extends Nul {

    public static final Parcelable.Creator<ByteResponse> CREATOR = new ByteResponseCreator();

    private final int version;
    public final byte[] data;

    ByteResponse(int version, byte[] data) {
        this.version = version;

        // A null payload stays null; otherwise the array is copied so later writes by the caller
        // do not reach this object.
        if (data == null) {
            this.data = null;
        } else {
            this.data = Arrays.copyOf(data, data.length);
        }

    }

    public ByteResponse(byte[] data) {
        this(1, data);
    }

    public final u10 getResponse() {
        // Parses the stored bytes on each call; nothing is cached.
        return u10.parseFrom(this.data);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        int headerPosition = COM4.do__3(dest);
        COM4.do__6(dest, 1, this.version);
        COM4.do__18(dest, 2, this.data, false);
        COM4.do__4(dest, headerPosition);

    }
}
