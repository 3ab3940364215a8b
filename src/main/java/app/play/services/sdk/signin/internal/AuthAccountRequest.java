/*
 * Parcelable request that carries a format version and a zat account and is sent to
 * SignInService.signIn; AuthAccountRequestCreator reads it back.
 */
package app.play.services.sdk.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.long_.COM4;

public final class AuthAccountRequest extends com.google.android.gms.common.internal.long_.Nul {
    public static final Parcelable.Creator<AuthAccountRequest> CREATOR = new AuthAccountRequestCreator();
    private final int version;
    private final zat account;

    AuthAccountRequest(int version, zat account) {
        this.version = version;
        this.account = account;
    }

    /**
     * Public entry point; it fixes the version at 1.
     */
    public AuthAccountRequest(zat account) {
        this(1, account);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = COM4.do__3(parcel);
        // Field ids 1 and 2 must match the case labels in AuthAccountRequestCreator, or the reader
        // skips the field and leaves it at its default.
        COM4.do__6(parcel, 1, this.version);
        COM4.do__10(parcel, 2, this.account, flags, false);
        COM4.do__4(parcel, beginHeader);
    }
}
