/*
 * Receiver side of sign-in results. SignInCallbacksStub turns transaction codes 3, 4, 6, 7 and 8
 * into calls to onSignInResult, onSignOut, onStatus, onSignInComplete and onAccountResult
 * respectively.
 */
package app.play.services.sdk.signin.internal;

import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Callbacks from a sign-in related service.
 */
public interface SignInCallbacks extends IInterface {
    void onAccountResult(SignInData result);

    void onStatus(Status status);

    void onSignInComplete(Status status, GoogleSignInAccount account);

    void onSignInResult(ConnectionResult connectionStatus, SignInResponse result);

    void onSignOut(Status status);
}
