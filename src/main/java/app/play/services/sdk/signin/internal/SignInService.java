/*
 * Remote sign-in entry point: signIn sends an AuthAccountRequest, and the results come back
 * through SignInCallbacks.
 */
package app.play.services.sdk.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Service for sign-in.
 */
public interface SignInService extends IInterface {
    void signIn(AuthAccountRequest request, SignInCallbacks callbacks) throws RemoteException;
}
