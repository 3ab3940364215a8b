/*
 * Parcelable result holding a version, a ConnectionResult and a zav response, read back by
 * SignInDataCreator. SignInCallbacksStub delivers it to onAccountResult for transaction code 8.
 */
package app.play.services.sdk.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.long_.COM4;
import com.google.android.gms.common.internal.zav;

/**
 * Type used to fetch sign-in result through AIDL.
 */
public final class SignInData extends com.google.android.gms.common.internal.long_.Nul {
    public static final Parcelable.Creator<SignInData> CREATOR = new SignInDataCreator();
    private final int version;
    private final ConnectionResult connectionStatus;
    private final zav signInResponse;

    /**
     * Chains through the private constructor to version 1, new ConnectionResult(8, null) and a
     * null signInResponse.
     */
    public SignInData(int errorCode) {
        this(new ConnectionResult(8, null), null);
    }

    /**
     * Package-private so SignInDataCreator can restore whatever version it read, including 0 when
     * field 1 is absent.
     */
    SignInData(int version, ConnectionResult connectionStatus, zav signInResponse) {
        this.version = version;
        this.connectionStatus = connectionStatus;
        this.signInResponse = signInResponse;
    }

    private SignInData(ConnectionResult connectionStatus, zav signInResponse) {
        this(1, connectionStatus, null);
    }

    public final zav getSignInResponse() {
        return this.signInResponse;
    }

    public final ConnectionResult getConnectionStatus() {
        return this.connectionStatus;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = COM4.do__3(parcel);
        COM4.do__6(parcel, 1, this.version);
        // Ids 1 to 3 must match the case labels in SignInDataCreator.
        COM4.do__10(parcel, 2, this.connectionStatus, flags, false);
        COM4.do__10(parcel, 3, this.signInResponse, flags, false);
        COM4.do__4(parcel, beginHeader);
    }
}
