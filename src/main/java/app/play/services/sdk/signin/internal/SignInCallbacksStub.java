package app.play.services.sdk.signin.internal;

import android.os.Parcel;

import app.play.services.sdk.common.ConnectionStatusResponse;
import public_.native_.ads.binder.InterfaceBinderStub;
import public_.native_.ads.binder.ParcelHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends InterfaceBinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        // Arguments are read in the order the caller wrote them. Codes 1, 2, 5 and any unknown
        // code return false without writing a reply.
        if (code == 3) {
            onSignInResult(ParcelHelper.readParcelable(data, ConnectionStatusResponse.CREATOR), ParcelHelper.readParcelable(data, SignInResponse.CREATOR));
        } else if (code != 4) {
            switch (code) {
                case 6:
                    onStatus(ParcelHelper.readParcelable(data, Status.CREATOR));
                    break;
                case 7:
                    onSignInComplete(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR));
                    break;
                case 8:
                    onAccountResult(ParcelHelper.readParcelable(data, SignInData.CREATOR));
                    break;
                default:
                    return false;
            }
        } else {
            onSignOut(ParcelHelper.readParcelable(data, Status.CREATOR));
        }
        // Reached only after a handled callback returns. An exception thrown by a callback escapes
        // before this header is written.
        reply.writeNoException();
        return true;
    }
}
