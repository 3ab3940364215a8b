/*
 * Base callbacks for code that needs only the account result. onAccountResult is the one method a
 * subclass can override; the other four are final and drop what they receive.
 */
package app.play.services.sdk.signin.internal;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Adapter implementation of the SignInCallbacks interface.
 *
 * <p>All default method implementations are empty.
 */
public class SignInCallbacksAdapter extends SignInCallbacksStub {
    /**
     * Override this to receive the SignInData carried by transaction code 8.
     */
    @Override
    public void onAccountResult(SignInData result) {
    }

    @Override
    public final void onStatus(Status status) {
    }

    @Override
    public final void onSignInComplete(Status status, GoogleSignInAccount account) {
    }

    @Override
    public final void onSignInResult(ConnectionResult connectionStatus, SignInResponse result) {
    }

    @Override
    public final void onSignOut(Status status) {
    }
}
