/*
 * Rebuilds an AuthAccountRequest from a parcel by walking its tagged fields up to the end position
 * that lpt7.new__2 returns.
 */
package app.play.services.sdk.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.long_.lpt7;

public final class AuthAccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = lpt7.new__2(parcel);
        zat account = null;
        int version = 0;
        // Fields can arrive in any order, because each header's id picks the slot. A field that
        // never appears keeps its default: version 0 or a null account.
        while (parcel.dataPosition() < end) {
            int header = lpt7.do__4(parcel);
            switch (lpt7.do__3(header)) {
                case 1:
                    version = lpt7.const_(parcel, header);
                    break;
                case 2:
                    account = lpt7.do__6(parcel, header, zat.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel written with extra fields still reads.
                    lpt7.byte_(parcel, header);
                    break;
            }
        }
        lpt7.interface_(parcel, end);
        return new AuthAccountRequest(version, account);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AuthAccountRequest[i];
    }
}
