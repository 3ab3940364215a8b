/*
 * Supplies the ClearcutLogger, with log source name "GLAS", that DroidGuardLogger.create builds on
 * its executor through Tasks.call.
 */
package public_.native_.droidguard.client;

import android.content.Context;

import com.google.android.gms.clearcut.ClearcutLogger;

import java.util.concurrent.Callable;

final class GlasClientFactory implements Callable {
  private final Context context;

  GlasClientFactory(Context context) {
    this.context = context;
  }

  @Override
  public final Object call() {
    return new ClearcutLogger(context, "GLAS", null);
  }
}
