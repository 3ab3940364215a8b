/*
 * Turns incoming binder transactions for the ISignInCallbacks descriptor into calls on the
 * SignInCallbacks methods, and leaves those methods to subclasses.
 */
package app.play.services.sdk.signin.internal;

import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import public_.native_.ads.binder.InterfaceBinderStub;
import public_.native_.ads.identifier.ParcelUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends InterfaceBinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        // Each code's arguments are read in the order the sender wrote them; for code 3 the
        // ConnectionResult comes first, then the SignInResponse.
        if (code == 3) {
            onSignInResult(ParcelUtils.readParcelable(data, ConnectionResult.CREATOR), ParcelUtils.readParcelable(data, SignInResponse.CREATOR));
        } else if (code != 4) {
            switch (code) {
                case 6:
                    onStatus(ParcelUtils.readParcelable(data, Status.CREATOR));
                    break;
                case 7:
                    onSignInComplete(ParcelUtils.readParcelable(data, Status.CREATOR), ParcelUtils.readParcelable(data, GoogleSignInAccount.CREATOR));
                    break;
                case 8:
                    onAccountResult(ParcelUtils.readParcelable(data, SignInData.CREATOR));
                    break;
                default:
                    // Unknown codes return false before writeNoException runs, so nothing is
                    // written to reply.
                    return false;
            }
        } else {
            onSignOut(ParcelUtils.readParcelable(data, Status.CREATOR));
        }
        // Only codes 3, 4, 6, 7 and 8 reach this line, and only after the callback returns; an
        // exception thrown by a callback skips it.
        reply.writeNoException();
        return true;
    }
}
