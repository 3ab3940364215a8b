// Stand-in for the measurement library's event handler interface (the first commit's app/flags holds renamed analytics tasks), which no registry serves under the name the first commit uses: the calls of the first commit's IEventHandler.
package app.flags;

import android.os.Bundle;
import android.os.RemoteException;

interface EventProxy extends IEventHandler {
    int getEventCount() throws RemoteException;

    void logEvent(String origin, String name, Bundle params, long timestamp) throws RemoteException;
}
