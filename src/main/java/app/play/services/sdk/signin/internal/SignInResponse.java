/*
 * Parcelable sign-in result carrying a version, an int status code and an Intent. As a Result it
 * reports only success or canceled through getStatus. SignInResponseCreator reads it back, and
 * SignInCallbacksStub passes it to onSignInResult.
 */
package app.play.services.sdk.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.long_.COM4;

public final class SignInResponse extends com.google.android.gms.common.internal.long_.Nul implements com.google.android.gms.common.api.Result {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    private final int version;
    private int statusCode;
    private Intent intent;

    /**
     * SignInResponseCreator uses this constructor. A parcel that lacks field 2 ends with
     * statusCode 0, which getStatus reports as success.
     */
    SignInResponse(int version, int statusCode, Intent intent) {
        this.version = version;
        this.statusCode = statusCode;
        this.intent = intent;
    }

    public SignInResponse() {
        // A no-arg instance has version 2, status code 0 and a null intent, so getStatus returns
        // Status.RESULT_SUCCESS.
        this(0, null);
    }

    private SignInResponse(int statusCode, Intent intent) {
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Only code 0 maps to Status.RESULT_SUCCESS. Every other code, including negatives, maps to
        // Status.RESULT_CANCELED.
        if (this.statusCode == 0) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = COM4.do__3(parcel);
        COM4.do__6(parcel, 1, this.version);
        // Ids 1 to 3 must match the case labels in SignInResponseCreator.
        COM4.do__6(parcel, 2, this.statusCode);
        COM4.do__10(parcel, 3, this.intent, flags, false);
        COM4.do__4(parcel, beginHeader);
    }
}
