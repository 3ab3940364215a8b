/*
 * Restores a TokenRequest from a parcel, reading field headers until the end position and
 * assigning ids 1 and 2 to the version and code ints and ids 3 and 4 to the tag and value strings.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.lpt7;

public final class TokenRequestCreator implements Parcelable.Creator {
    public TokenRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = lpt7.new__2(parcel);

        // Defaults stand for any field the parcel lacks; a parcel with only fields 3 and 4 gives
        // version 0 and code 0.
        int version = 0;
        int code = 0;
        String tag = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = lpt7.do__4(parcel);
            int fieldId = lpt7.do__3(header);

            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            // Any id outside 1 to 4 is skipped rather than rejected.
                            lpt7.byte_(parcel, header);
                            continue;
                        }

                        value = lpt7.native_(parcel, header);
                        continue;
                    }

                    tag = lpt7.native_(parcel, header);
                    continue;
                }

                code = lpt7.const_(parcel, header);
                continue;
            }

            version = lpt7.const_(parcel, header);
        }

        lpt7.interface_(parcel, end);

        return new TokenRequest(version, code, tag, value);

    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenRequest[size];
    }
}
