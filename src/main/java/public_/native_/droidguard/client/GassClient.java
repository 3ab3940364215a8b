/*
 * Fetches one u10 response synchronously for a pair of strings. The constructor starts a handler
 * thread and begins connecting, callbacks on that thread queue the outcome, and awaitResponse
 * blocks the caller on the queue. Unlike DroidGuardClient, a failed fetch queues an empty
 * response, so the waiter returns early instead of timing out.
 */
package public_.native_.droidguard.client;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.u10;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import gass.internal.parcel.GassService;
import gass.internal.parcel.StringPair;

/** Gass client. */
final class GassClient implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
  private final String an;
  private final String ak;
  private final HandlerThread ht;  // The thread that will receive callbacks.
  private final LinkedBlockingQueue<u10> responses;  // Where responses are delivered.
  /**
   * The name is fully qualified because inside this file the simple name GassClient means this
   * class.
   */
  private gass.internal.parcel.GassClient c;

  public GassClient(Context context, String an, String ak) {
    this.an = an;
    this.ak = ak;
    ht = new HandlerThread("GassClient");
    ht.start();
    c = new gass.internal.parcel.GassClient(context, ht.getLooper(), this, this);
    responses = new LinkedBlockingQueue<u10>();
    // This is called last so the queue exists before any callback can run on the handler thread.
    c.checkAvailabilityAndConnect();
  }

  /** Connection callback: fetches the response, then disconnects. */
  @Override
  public void onConnected(Bundle unused) {
    GassService s = getService();
    // With no service an empty response is queued and the client shuts down, so awaitResponse
    // returns without waiting out its timeout.
    if (s != null) {
      try {
        // The constructor's two strings go out as a StringPair, and the u10 comes from getResponse
        // on the result.
        u10 r = s.fetchStringResult(new StringPair(an, ak)).getResponse();
        responses.put(r);
      } catch (Throwable t) {
        try {
          responses.put(emptyResponse());
        } catch (InterruptedException e) {
        }
      } finally {
        disconnect();
        ht.quit();
      }
    } else {
      try {
        responses.put(emptyResponse());
      } catch (InterruptedException e) {
      }
      disconnect();
      ht.quit();
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // Notify awaitResponse that we're not going to get a response.
    try {
      // This path neither disconnects nor stops the handler thread.
      responses.put(emptyResponse());
    } catch (InterruptedException e) {}
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // Notify awaitResponse that we're not going to get a response.
    try {
      responses.put(emptyResponse());
    } catch (InterruptedException e) {}
    ht.quit();
  }

  public u10 awaitResponse(int timeout) {
    u10 response;
    try {
      // The timeout argument is not read; the wait is always RESPONSE_TIMEOUT, 5 * 1000 = 5000 ms,
      // and a timeout or interrupt returns an empty response, never null.
      response = responses.poll(RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      response = null;
    }
    if (response == null) {
      response = emptyResponse();
    }
    return response;
  }

  private void disconnect() {
    if (c != null) {
      if (c.isConnected() || c.isConnecting()) {
        c.disconnect();
      }
    }
  }

  private GassService getService() {
    GassService service;
    try {
      service = c.getGassService();
    } catch (IllegalStateException e) {
      service = null;
    } catch (DeadObjectException e) {
      service = null;
    }
    return service;
  }

  private static u10 emptyResponse() {
    u10.lpt7 response = u10.byte_();
    // The empty response is a u10 built with float__2 set to 32 * 1024 = 32768.
    response.float__2(32 * 1024);
    return (u10) response.class_();
  }

  private static final int RESPONSE_TIMEOUT = 5 * 1000;
}
