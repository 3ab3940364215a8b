package public_.native_.do_.do_.new_.connection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.google.android.gms.common.util.cOm1;

import java.util.Collections;
import java.util.List;

public class ConnectionTracker {
    private static final String TAG = "ConnectionTracker";

    private static final Object instanceLock = new Object();

    private static volatile ConnectionTracker instance;

    private ConnectionTracker() {
        List list = Collections.EMPTY_LIST;
    }

    /**
     * Double-checked locking; instance is volatile so other threads see a fully constructed
     * tracker.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }

    @SuppressLint("UntrackedBindService")
    public void unbind(final Context context, final ServiceConnection serviceConnection) {
        // Unbinds directly; the connection must be one previously bound through bind.
        context.unbindService(serviceConnection);
    }

    /**
     * Starts a potentially cross-process connection to a service.
     *
     * @param context  The client context.
     * @param intent   The intent describing which Service to connect to.
     * @param conn     The ServiceConnection calling us back.
     * @param flags    The flags that will be passed to bindService().
     * @return <code>true</code> on success.  <code>false</code> otherwise.  <code>false</code>
     * means we should not expect to receive a call to {@link ServiceConnection#onServiceConnected}.
     */
    public boolean bind(final Context context, final Intent intent, final ServiceConnection conn,
                        final int flags) {
        return bindChecked(context, context.getClass().getName(), intent, conn, flags);
    }

    /**
     * Refuses the bind without calling bindService when cOm1.do__4 is true for the target's
     * package; an intent without an explicit component is never checked.
     */
    public final boolean bindChecked(Context context, String callingClassName, Intent intent, ServiceConnection connection, int flags) {
        ComponentName componentName = intent.getComponent();
        boolean isInStoppedPackage;
        if (componentName == null) {
            isInStoppedPackage = false;
        } else {
            isInStoppedPackage = cOm1.do__4(context, componentName.getPackageName());
        }
        if (isInStoppedPackage) {
            Log.w(TAG, "Attempted to bind to a service in a STOPPED package.");
            return false;
        } else {
            // The caller owns connection and must pass it to unbind when done; bindService's
            // result is returned as is.
            return context.bindService(intent, connection, flags);
        }
    }
}
