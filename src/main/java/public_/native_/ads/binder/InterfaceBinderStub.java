/*
 * Base for a local binder object that registers itself under an interface descriptor and checks
 * each incoming transaction before passing it to a subclass hook.
 */
package public_.native_.ads.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceBinderStub extends Binder implements IInterface {
    protected InterfaceBinderStub(String interfaceDescriptor) {
        // Attaching itself lets queryLocalInterface on this binder return the object directly for
        // the descriptor.
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean standard = false;
        // Codes above 16777215 go to Binder's own handling, while lower codes must begin with this
        // interface's token or enforceInterface rejects the parcel.
        if (code > 16777215) {
            standard = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return standard || onCustomTransact(code, data, reply, flags);
    }

    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }
}
