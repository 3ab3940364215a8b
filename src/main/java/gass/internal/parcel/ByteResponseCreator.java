/*
 * Decodes a ByteResponse from a parcel, looping over field headers until the end position and
 * mapping field 1 to the version and field 2 to the data.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.lpt7;

public final class ByteResponseCreator implements Parcelable.Creator {
    public ByteResponseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = lpt7.new__2(parcel);
        // Missing fields leave version 0 and data null; the ByteResponse constructor accepts a
        // null without copying.
        int version = 0;
        byte[] data = null;

        while (parcel.dataPosition() < end) {
            int header = lpt7.do__4(parcel);
            int fieldId = lpt7.do__3(header);

            if (fieldId != 1) {
                if (fieldId != 2) {
                    // Skips any field id other than 1 or 2 instead of failing.
                    lpt7.byte_(parcel, header);
                    continue;
                }

                data = lpt7.new__3(parcel, header);
                continue;
            }

            version = lpt7.const_(parcel, header);
        }

        lpt7.interface_(parcel, end);

        return new ByteResponse(version, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ByteResponse[size];
    }
}
