package app.play.services.sdk.signin;

import android.content.Context;
import android.os.Looper;

import app.play.services.sdk.signin.internal.SignInClientImpl;

import com.google.android.gms.common.api.cOM8;

final class SignInClientBuilder extends com.google.android.gms.common.api.Nul.Nul_2 {

    @Override
    public final com.google.android.gms.common.api.Nul.auX do__3(Context context, Looper looper, com.google.android.gms.common.internal.COM4 clientSettings, Object options, com.google.android.gms.common.api.auX connectionCallbacks, cOM8 connectionFailedListener) {
        // Options must be a SignInOptions or null; any other type throws ClassCastException here.
        SignInOptions signInOptions = (SignInOptions) options;
        // Null falls back to DEFAULT_OPTIONS, so the client always gets options.
        return new SignInClientImpl(context, looper, true, clientSettings, signInOptions == null ? SignInOptions.DEFAULT_OPTIONS : signInOptions, connectionCallbacks, connectionFailedListener);
    }
}
