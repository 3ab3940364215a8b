/*
 * Parcelable pair of strings with a version, written as field 1 (version), 2 (first) and 3
 * (second); StringPairCreator reads the same ids to restore it.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.COM4;
import com.google.android.gms.common.internal.long_.Nul;

public final class StringPair extends Nul {

    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();

    private final int version;

    private final String first;

    private final String second;

    StringPair(int version, String first, String second) {
        this.version = version;
        this.first = first;
        this.second = second;
    }

    public StringPair(String first, String second) {
        // The public constructor fixes the version at 1.
        this(1, first, second);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // The header position taken first is passed back at the end, so every field is written
        // between these two calls.
        int headerPosition = COM4.do__3(dest);
        COM4.do__6(dest, 1, this.version);
        COM4.do__15(dest, 2, this.first, false);
        COM4.do__15(dest, 3, this.second, false);
        COM4.do__4(dest, headerPosition);

    }

}
