/*
 * Carries a byte array and a version number across a Binder call, written as field 1 (version) and
 * field 2 (bytes), the ids ByteRequestCreator reads back.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.COM4;
import com.google.android.gms.common.internal.long_.Nul;

public final class ByteRequest extends Nul {

    public static final Parcelable.Creator<ByteRequest> CREATOR = new ByteRequestCreator();

    private final int version;

    private final byte[] bytes;

    ByteRequest(int version, byte[] bytes) {
        this.version = version;
        // Keeps the caller's array itself, not a copy.
        this.bytes = bytes;
    }

    public ByteRequest(byte[] bytes) {
        // Callers using this constructor always get version 1.
        this(1, bytes);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        int headerPosition = COM4.do__3(dest);
        COM4.do__6(dest, 1, this.version);
        COM4.do__18(dest, 2, this.bytes, false);
        COM4.do__4(dest, headerPosition);

    }
}
