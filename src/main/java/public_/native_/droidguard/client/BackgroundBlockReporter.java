/*
 * Sends one report that an impression was blocked because the app was in the background. It fills
 * an a51 with the package name and a51.Nul.BLOCKED_IMPRESSION, and nests a u41 that carries the
 * caller's reason and u41.Nul.BLOCKED_REASON_BACKGROUND. It then hands the a51 to a new
 * OneShotConnector on the given looper.
 */
package public_.native_.droidguard.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.ads.a51;
import com.google.android.gms.internal.ads.u41;

/** Reports an impression blocked because the app was in the background. */
public final class BackgroundBlockReporter {
  private final Context context;
  private final Looper handler;

  public BackgroundBlockReporter(Context context, Looper mainThread) {
    this.context = context;
    this.handler = mainThread;
  }

  public final void sendBackgroundBlockReport(String reason) {
    a51.lpt7 ad = a51.throws_();
    ad.do__11(context.getPackageName());
    ad.do__9(a51.Nul.BLOCKED_IMPRESSION);

    u41.lpt7 block = u41.throws_();
    block.do__10(reason);
    block.do__9(u41.Nul.BLOCKED_REASON_BACKGROUND);

    ad.do__10(block);
    a51 report = (a51) ad.class_();
    OneShotConnector connector = new OneShotConnector(context, handler, report);
    connector.connect();
  }
}
