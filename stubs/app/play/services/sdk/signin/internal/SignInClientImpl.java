// Stand-in for the sign-in client of Play services (its signin client implementation), which no
// registry serves: it connects like any Play-services client but always answers "not signed in".
package app.play.services.sdk.signin.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import app.play.services.sdk.signin.SignInConnectionCallbacks;
import app.play.services.sdk.signin.SignInOptions;

/**
 * The constructor ignores requiresSignIn and options. setCallbacks answers at once without
 * contacting the bound service, where the Play-services client sends its sign-in request through
 * that service.
 */
public final class SignInClientImpl extends GmsClient<SignInService> implements SignInConnectionCallbacks {
    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientSettings settings,
            SignInOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 44, settings, callbacks, listener);
    }

    @Override
    public void connect() {
        connect(new LegacyClientCallbackAdapter());
    }

    @Override
    public void setCallbacks(SignInCallbacks callbacks) {
        callbacks.onAccountResult(new SignInData(ConnectionResult.SIGN_IN_REQUIRED));
    }

    @Override
    protected SignInService createServiceInterface(IBinder binder) {
        return binder == null ? null : new SignInServiceProxy(binder);
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.signin.service.START";
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.signin.internal.ISignInService";
    }
}
