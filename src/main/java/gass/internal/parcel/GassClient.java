package gass.internal.parcel;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.ads.internal.zzb;

public final class GassClient extends zzb {
    public GassClient(Context context, Looper looper, com.google.android.gms.common.internal.lpt7.Nul callbacks, com.google.android.gms.common.internal.lpt7.lpt7_2 listener) {
        super(context, looper, 116, callbacks, listener, null);
    }

    @Override
    protected final IInterface do__5(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            // In the same process the binder returns its local object, which is used directly.
            // Otherwise calls go through a proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");

            return localInterface instanceof GassService ? (GassService)localInterface : new GassServiceProxy(binder);
        }
    }

    @Override
    protected final String interface_() {
        // This must equal the descriptor queried above and the one GassServiceProxy passes to its
        // superclass.
        return "com.google.android.gms.gass.internal.IGassService";
    }

    @Override
    protected final String throw_() {
        return "com.google.android.gms.gass.START";
    }

    public final GassService getGassService() throws DeadObjectException {
        return (GassService)super.getService();
    }
}
