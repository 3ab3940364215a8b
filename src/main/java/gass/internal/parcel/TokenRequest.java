/*
 * Parcelable request holding a version, an int code and two strings, written as fields 1 to 4 in
 * that order and read back by TokenRequestCreator with the same ids.
 */
package gass.internal.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.long_.COM4;
import com.google.android.gms.common.internal.long_.Nul;

public final class TokenRequest extends Nul {

    public static final Parcelable.Creator<TokenRequest> CREATOR = new TokenRequestCreator();

    private final int version;
    private final int code;
    private final String tag;
    private final String value;

    TokenRequest(int version, int code, String tag, String value) {
        this.version = version;
        this.code = code;
        this.tag = tag;
        this.value = value;
    }

    public TokenRequest(int code, String tag, String value) {
        // Version is always 1 through this constructor; the package-private one lets the creator
        // keep whatever version was parcelled.
        this(1, code, tag, value);
    }


    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        int headerPosition = COM4.do__3(dest);
        COM4.do__6(dest, 1, this.version);
        COM4.do__6(dest, 2, this.code);
        COM4.do__15(dest, 3, this.tag, false);
        COM4.do__15(dest, 4, this.value, false);
        COM4.do__4(dest, headerPosition);

    }
}
