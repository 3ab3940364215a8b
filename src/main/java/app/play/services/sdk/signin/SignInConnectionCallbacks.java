/*
 * Client contract with connect and setCallbacks; setCallbacks takes the SignInCallbacks that will
 * receive the results.
 */
package app.play.services.sdk.signin;

import app.play.services.sdk.signin.internal.SignInCallbacks;

public interface SignInConnectionCallbacks extends com.google.android.gms.common.api.Api.Client {
    void connect();

    void setCallbacks(SignInCallbacks callbacks);
}
