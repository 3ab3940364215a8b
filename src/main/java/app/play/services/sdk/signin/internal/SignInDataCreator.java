/*
 * Reads a SignInData back from a parcel, field by field, until the end position taken from the
 * header.
 */
package app.play.services.sdk.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.long_.lpt7;
import com.google.android.gms.common.internal.zav;

public final class SignInDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = lpt7.new__2(parcel);
        ConnectionResult connectionStatus = null;
        int version = 0;
        zav response = null;
        // Each header's id picks the field. Absent fields keep version 0, a null ConnectionResult
        // or a null response, and unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = lpt7.do__4(parcel);
            switch (lpt7.do__3(header)) {
                case 1:
                    version = lpt7.const_(parcel, header);
                    break;
                case 2:
                    connectionStatus = lpt7.do__6(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    response = lpt7.do__6(parcel, header, zav.CREATOR);
                    break;
                default:
                    lpt7.byte_(parcel, header);
                    break;
            }
        }
        lpt7.interface_(parcel, end);
        // getConnectionStatus can therefore return null for a parcel that lacks field 2.
        return new SignInData(version, connectionStatus, response);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInData[i];
    }
}
