package public_.native_.droidguard.client;

import android.content.Context;

import gass.internal.parcel.ByteResponse;

public final class DgClientFactory {
  /**
   * Blocks the caller for up to 50 s; on timeout, interruption or connection failure the result is
   * an empty ByteResponse, never null.
   */
  public static ByteResponse fetchDgResult(Context context, int flags, String token,
      String hash, String params, DroidGuardLogger logger) {
    // The client is always created with mode 1; flags is not passed on.
    DroidGuardClient client = new DroidGuardClient(context, 1, token, hash, params, logger);
    return client.awaitResult(RESPONSE_TIMEOUT);
  }

  /** Timeout waiting for response. */
  private static final int RESPONSE_TIMEOUT = 50000;
}
