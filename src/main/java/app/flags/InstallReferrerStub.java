/*
 * Base for the binder stub of the install referrer service. asInterface returns null for a null
 * binder. It returns the local object when the binder's local interface already implements
 * InstallReferrerService. In every other case it wraps the binder in InstallReferrerProxy.
 */
package app.flags;

import android.os.IBinder;
import android.os.IInterface;

import public_.native_.ads.proxy.BinderStubBase;

public abstract class InstallReferrerStub extends BinderStubBase implements InstallReferrerService {
    public static InstallReferrerService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        if (queryLocalInterface instanceof InstallReferrerService) {
            return (InstallReferrerService) queryLocalInterface;
        }
        return new InstallReferrerProxy(iBinder);
    }

    protected InstallReferrerStub() {
        super(null);
    }
}
