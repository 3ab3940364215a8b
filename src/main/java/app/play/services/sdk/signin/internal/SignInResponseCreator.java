/*
 * Rebuilds a SignInResponse from a parcel by reading tagged fields until the end position from the
 * header.
 */
package app.play.services.sdk.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.lpt7;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int statusCode = 0;
        int end = lpt7.new__2(parcel);
        Intent intent = null;
        int version = 0;
        // Field order does not matter: each id selects version, statusCode or intent, and ids
        // other than 1 to 3 are skipped.
        while (parcel.dataPosition() < end) {
            int header = lpt7.do__4(parcel);
            switch (lpt7.do__3(header)) {
                case 1:
                    version = lpt7.const_(parcel, header);
                    break;
                case 2:
                    // If field 2 is absent, statusCode stays 0 and the rebuilt response reports
                    // success; a written value of 5, for example, reports canceled.
                    statusCode = lpt7.const_(parcel, header);
                    break;
                case 3:
                    intent = lpt7.do__6(parcel, header, Intent.CREATOR);
                    break;
                default:
                    lpt7.byte_(parcel, header);
                    break;
            }
        }
        lpt7.interface_(parcel, end);
        return new SignInResponse(version, statusCode, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInResponse[i];
    }
}
