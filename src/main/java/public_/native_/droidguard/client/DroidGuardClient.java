/*
 * Fetches one ByteResponse from the service synchronously. The constructor starts a dedicated
 * handler thread and begins connecting; the connection callbacks run on that thread and put their
 * outcome in a queue; awaitResult blocks the calling thread on that queue. A successful connection
 * queues the service's reply, while suspension or failure queues an empty ByteResponse. Every
 * callback path disconnects and stops the thread, so one instance serves one request, and timings
 * go to the optional logger, measured from construction.
 */
package public_.native_.droidguard.client;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import gass.internal.parcel.ByteResponse;
import gass.internal.parcel.GassClient;
import gass.internal.parcel.GassService;
import gass.internal.parcel.TokenRequest;

/** Client for DG service. */
final class DroidGuardClient implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
  private final int mode;
  private final String sessionId;
  private final String token;
  private final long startTime;
  private final DroidGuardLogger logger;
  private final HandlerThread thread;  // The thread that will receive callbacks.
  private final LinkedBlockingQueue<ByteResponse> results;  // Where responses are delivered.
  /**
   * GassClient here means the imported gass.internal.parcel class, because a single-type import
   * shadows the same-named class in this package.
   */
  private GassClient client;

  public DroidGuardClient(Context context, int mode, String sessionId, String token,
      String unusedParams, DroidGuardLogger logger) {
    this.mode = 1;  // The mode argument is ignored.
    this.sessionId = sessionId;
    this.token = token;
    this.logger = logger;
    this.thread = new HandlerThread("GassDGClient");
    this.thread.start();
    this.startTime = System.currentTimeMillis();
    client = new GassClient(context, thread.getLooper(), this, this);
    results = new LinkedBlockingQueue<ByteResponse>();
    // Connecting comes last so the queue and all fields exist before any callback can run on the
    // handler thread.
    client.checkAvailabilityAndConnect();
  }

  /** Connection callback: fetches the result, then disconnects. */
  @Override
  public void onConnected(Bundle unused) {
    GassService service = getService();
    if (service != null) {
      try {
        ByteResponse r = service.fetchTokenResponse(new TokenRequest(mode, sessionId, token));
        // If the fetch throws or the service is null, nothing is queued, so awaitResult waits out
        // its full timeout before returning an empty result.
        results.put(r);
      } catch (Throwable t) {
        reportError(2010, startTime, new Exception(t));
      } finally {
        disconnect();
        thread.quit();
      }
    } else {
      disconnect();
      thread.quit();
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
    try {
      results.put(emptyResult());
    } catch (InterruptedException e) {}
    disconnect();
    thread.quit();
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // Notify awaitResult that we're not going to get a response.
    try {
      results.put(emptyResult());
    } catch (InterruptedException e) {}
    disconnect();
    thread.quit();
  }

  public ByteResponse awaitResult(int timeout) {
    ByteResponse response = null;
    try {
      // The timeout argument is not read; the poll always waits up to RESPONSE_TIMEOUT, 5 * 10 *
      // 1000 = 50000 ms.
      response = results.poll(RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      reportError(2009, startTime, e);
      response = null;
    }
    // Code 3004 is logged on every call, with the time since construction, whether or not a
    // response arrived.
    reportError(3004, startTime, null);
    if (response == null) {
      // A timeout or interrupt yields ByteResponse(null) instead of null, so callers always get an
      // object.
      response = emptyResult();
    }
    return response;
  }

  private void disconnect() {
    if (client != null) {
      if (client.isConnected() || client.isConnecting()) {
        client.disconnect();
      }
    }
  }

  private void reportError(int level, long elapsed, Exception e) {
    if (logger != null) {
      logger.logError(level, System.currentTimeMillis() - elapsed, e);
    }
  }

  private GassService getService() {
    GassService service;
    try {
      service = client.getGassService();
    } catch (IllegalStateException e) {
      service = null;
    } catch (DeadObjectException e) {
      service = null;
    }
    return service;
  }

  private static ByteResponse emptyResult() {
    ByteResponse response = new ByteResponse(null);
    return response;
  }

  private static final int RESPONSE_TIMEOUT = 5 * 10 * 1000;
}
