/*
 * Reads a StringPair back out of a parcel by looping over field headers until the end position,
 * routing ids 1, 2 and 3 to the version, first and second values.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.lpt7;

public final class StringPairCreator implements Parcelable.Creator {
    public StringPairCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = lpt7.new__2(parcel);

        int version = 0;
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = lpt7.do__4(parcel);
            int fieldId = lpt7.do__3(header);

            // The nested checks test 1, then 2, then 3; id 1 falls through to the version read at
            // the bottom of the loop body.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Other ids are skipped; absent ids leave version 0 and null strings.
                        lpt7.byte_(parcel, header);
                        continue;
                    }

                    second = lpt7.native_(parcel, header);
                    continue;
                }

                first = lpt7.native_(parcel, header);
                continue;
            }

            version = lpt7.const_(parcel, header);
        }

        lpt7.interface_(parcel, end);

        return new StringPair(version, first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringPair[size];
    }
}
