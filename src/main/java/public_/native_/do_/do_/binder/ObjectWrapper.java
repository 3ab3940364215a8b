/*
 * Defines a binder interface under the IObjectWrapper descriptor, with a stub for the local side
 * and a proxy for a remote binder. asInterface turns a raw IBinder into this interface. It returns
 * null for a null binder, the local object when one registered under the same descriptor exists,
 * and a new proxy otherwise.
 */
package public_.native_.do_.do_.binder;

import android.os.IBinder;
import android.os.IInterface;

import public_.native_.ads.proxy.BinderStubBase;
import public_.native_.ads.proxy.TokenRemoteProxyBase;

/**
 * Object wrapper class.
 */
public interface ObjectWrapper extends IInterface {
    class ObjectWrapperStub extends BinderStubBase implements ObjectWrapper {

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // The instanceof check uses a matching local interface directly without IPC, while a
            // null or foreign local interface falls through to a proxy over the raw binder.
            if (iInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) iInterface;
            } else {
                return new ObjectWrapperProxy(binder);
            }
        }

        public static final class ObjectWrapperProxy extends TokenRemoteProxyBase implements ObjectWrapper {
            ObjectWrapperProxy(final IBinder binder) {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
