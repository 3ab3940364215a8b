/*
 * Sends log records through a ClearcutLogger that is created once, asynchronously, on the given
 * executor. Each logError or logEvent call builds an mv.Nul record with the package name and the
 * elapsed time. It adds the exception's details and class name when present, the message, and one
 * entry per map key. It then chains a RequestSender onto the logger task, so the record goes out
 * only after creation finishes.
 */
package public_.native_.droidguard.client;

import android.content.Context;

import com.google.android.gms.internal.ads.mv;
import com.google.android.gms.clearcut.ClearcutLogger;
import com.google.android.gms.internal.ads.z51;

import java.util.Map;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Logs activity. */
public class DroidGuardLogger {
  private final Context context;
  private final Executor executor;
  private final Task<ClearcutLogger> client;

  private DroidGuardLogger(Context context, Executor executor,
      Task<ClearcutLogger> client) {
    this.context = context;
    this.executor = executor;
    this.client = client;
  }

  /** Logs an error. */
  public Task<Boolean> logError(
      int level, long elapsed, Exception e) {
    return sendLog(level, elapsed, e, null, null);
  }

  /** Logs an event. */
  public Task<Boolean> logEvent(
      int level, long elapsed, String msg, Map<String,String> entries) {
    return sendLog(level, elapsed, null, msg, entries);
  }

  public static DroidGuardLogger create(Context context, Executor executor) {
    Task<ClearcutLogger> client = Tasks.call(executor,
        new GlasClientFactory(context));
    return new DroidGuardLogger(context, executor, client);
  }

  private final Task<Boolean> sendLog(
      int level, long elapsed, Exception e, String msg, Map<String,String> entries) {
    mv.Nul log = mv.throws_();
    log.do__11(context.getPackageName());
    log.do__9(elapsed);
    if (e != null) {
      log.new__2(z51.do__4(e));
      log.public__2(e.getClass().getName());
    }
    if (msg != null) {
      log.boolean__2(msg);
    }
    if (entries != null) {
      for (String key : entries.keySet()) {
        mv.lpt7.Nul entry = mv.lpt7.throws_();
        entry.do__9(key);
        entry.new__2(entries.get(key));
        log.do__10(entry);
      }
    }
    // Every call reuses the same creation task; if that task failed, each returned Task completes
    // with false and nothing is sent.
    return client.continueWith(executor, new RequestSender(log, level));
  }
}
