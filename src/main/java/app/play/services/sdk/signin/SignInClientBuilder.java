/*
 * Builds the sign-in client for a GoogleApiClient. It turns the untyped options into SignInOptions
 * and passes them to SignInClientImpl, together with the context, looper, settings and listeners.
 */
package app.play.services.sdk.signin;

import android.content.Context;
import android.os.Looper;

import app.play.services.sdk.signin.internal.SignInClientImpl;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class SignInClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // A null options object passes this cast, and the next line swaps it for DEFAULT_OPTIONS.
        // An object of any type other than SignInOptions throws ClassCastException here.
        SignInOptions signInOptions = (SignInOptions) options;
        return new SignInClientImpl(context, looper, true, clientSettings, signInOptions == null ? SignInOptions.DEFAULT_OPTIONS : signInOptions, connectionCallbacks, connectionFailedListener);
    }
}
