package public_.native_.droidguard.client;

import android.content.Context;

import com.google.android.gms.internal.ads.u10;

/** Fetches a response through a {@link GassClient}. */
public final class ResultFetcher {
  /**
   * Blocks the calling thread while the service is queried; every failure path yields an empty
   * response rather than null.
   */
  public static u10 fetch(Context context, String token, String version) {
    GassClient client = new GassClient(context, token, version);
    return client.awaitResponse(RESPONSE_TIMEOUT);
  }

  /** Timeout waiting for response. */
  private static final int RESPONSE_TIMEOUT = 5000;
}
