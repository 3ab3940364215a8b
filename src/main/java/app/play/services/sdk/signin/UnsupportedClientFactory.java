package app.play.services.sdk.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.cOM8;

/**
 * Client builder whose build method is not supported.
 */
final class UnsupportedClientFactory extends com.google.android.gms.common.api.Nul.Nul_2 {
    @Override
    public final com.google.android.gms.common.api.Nul.auX do__3(Context context, Looper looper, com.google.android.gms.common.internal.COM4 consentSettings, Object unused, com.google.android.gms.common.api.auX connectionCallbacks, cOM8 connectionFailedListener) {
        // Any request to this factory for a client throws an Error, not an Exception, so catch
        // (Exception) blocks will not stop it.
        throw new NoSuchMethodError();
    }
}
