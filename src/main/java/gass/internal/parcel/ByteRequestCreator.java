/*
 * Rebuilds a ByteRequest from a parcel by walking field headers up to the end position, taking
 * field 1 as the version and field 2 as the bytes.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.lpt7;

public final class ByteRequestCreator implements Parcelable.Creator {
    public ByteRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = lpt7.new__2(parcel);

        // Fields absent from the parcel keep these defaults, so a parcel without field 1 yields
        // version 0.
        int version = 0;
        byte[] bytes = null;
        while (parcel.dataPosition() < end) {
            int header = lpt7.do__4(parcel);
            int fieldId = lpt7.do__3(header);

            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Unknown field ids are skipped so parcels with extra fields still decode; a
                    // repeated id overwrites the earlier value.
                    lpt7.byte_(parcel, header);
                    continue;
                }
                bytes = lpt7.new__3(parcel, header);
                continue;
            }
            version = lpt7.const_(parcel, header);
        }

        lpt7.interface_(parcel, end);

        return new ByteRequest(version, bytes);

    }

    @Override
    public final Object[] newArray(int size) {
        return new ByteRequest[size];
    }
}
