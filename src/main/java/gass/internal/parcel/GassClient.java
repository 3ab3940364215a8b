/*
 * Binds to the remote service through BaseGmsClient and turns the bound IBinder into a
 * GassService, using an in-process implementation when the binder offers one and a
 * GassServiceProxy otherwise.
 */
package gass.internal.parcel;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class GassClient extends BaseGmsClient {
    public GassClient(Context context, Looper looper, BaseGmsClient.BaseConnectionCallbacks callbacks, BaseGmsClient.BaseOnConnectionFailedListener listener) {
        super(context, looper, 116, callbacks, listener, null);
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            // This descriptor is kept equal to getServiceDescriptor() and to the one
            // GassServiceProxy passes to its base.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");

            return localInterface instanceof GassService ? (GassService)localInterface : new GassServiceProxy(binder);
        }
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.gass.internal.IGassService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.gass.START";
    }

    public final GassService getGassService() throws DeadObjectException {
        // The cast holds because createServiceInterface returns only GassService instances or
        // null.
        return (GassService)super.getService();
    }
}
