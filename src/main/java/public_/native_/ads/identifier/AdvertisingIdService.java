/*
 * Binder interface for reading the advertising ID and reading or changing the limit-ad-tracking
 * flag.
 */
package public_.native_.ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean isAdTrackingLimited() throws RemoteException;

    boolean setAdTrackingLimited(boolean enabled) throws RemoteException;

    String getAdvertisingId() throws RemoteException;
}
