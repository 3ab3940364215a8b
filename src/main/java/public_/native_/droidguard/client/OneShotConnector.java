/*
 * Delivers one a51 as a ByteRequest over a new service connection and then disconnects. All flag
 * checks happen under one lock, so repeated connect calls start only one connection and a repeated
 * onConnected sends nothing more.
 */
package public_.native_.droidguard.client;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.a51;

import gass.internal.parcel.ByteRequest;

final class OneShotConnector implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
  private final Object lock = new Object();
  private final gass.internal.parcel.GassClient connection;
  private final a51 listener;

  private boolean callbackDone = false;
  private boolean connectRequested = false;

  OneShotConnector(Context context, Looper looper, a51 listener) {
    this.listener = listener;
    this.connection = new gass.internal.parcel.GassClient(context, looper, this, this);
  }

  final void connect() {
    synchronized (lock) {
      if (!connectRequested) {
        connectRequested = true;
        connection.checkAvailabilityAndConnect();
      }
    }
  }

  @Override
  public final void onConnected(Bundle unused) {
    synchronized (lock) {
      if (!callbackDone) {
        callbackDone = true;
        try {
          // Any exception, including one from getGassService, is swallowed, and the finally block
          // still disconnects.
          connection.getGassService().sendByteRequest(new ByteRequest(listener.new__2()));
        } catch (Exception e) {
        } finally {
          disconnectQuietly();
        }
      }
    }
  }

  /**
   * Suspension and failure are ignored; this class makes no retry, so the a51 is not sent on those
   * paths.
   */
  @Override
  public final void onConnectionSuspended(int cause) {
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
  }

  private final void disconnectQuietly() {
    synchronized (lock) {
      if (connection.isConnected() || connection.isConnecting()) {
        connection.disconnect();
      }
      // Pushes this thread's pending Binder commands to the kernel right after the disconnect.
      Binder.flushPendingCommands();
    }
  }
}
