/*
 * Base for a local binder object that registers itself under an interface descriptor and checks
 * incoming transactions before a subclass hook handles them.
 */
package public_.native_.ads.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStubBase extends Binder implements IInterface {
    protected BinderStubBase(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes above 16777215 go to Binder's own handling; lower codes must start with this
        // interface's token, which enforceInterface checks.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handled || onCustomTransact(code, data, reply, flags);
    }

    /**
     * Default hook reports every code as unhandled, so onTransact returns false unless a subclass
     * overrides it.
     */
    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
