// Stand-in for the Play install-referrer service interface, which no registry serves under the name the first commit uses.
package app.flags;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle params) throws RemoteException;
}
