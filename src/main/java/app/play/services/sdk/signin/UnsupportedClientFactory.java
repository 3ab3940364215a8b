/*
 * Client builder that can be registered like any other but refuses to build a client.
 */
package app.play.services.sdk.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Client builder whose build method is not supported.
 */
final class UnsupportedClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings consentSettings, Object unused, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // NoSuchMethodError is an Error, not an Exception, so a catch of Exception around
        // buildClient does not stop it.
        throw new NoSuchMethodError();
    }
}
