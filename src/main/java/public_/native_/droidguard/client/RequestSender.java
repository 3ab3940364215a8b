/*
 * Runs once the ClearcutLogger task finishes. On success it logs the built mv.Nul record with the
 * level as event code and returns true; if the task failed it logs nothing and returns false.
 */
package public_.native_.droidguard.client;

import com.google.android.gms.internal.ads.mv;
import com.google.android.gms.clearcut.ClearcutLogger;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class RequestSender implements Continuation {
  private final mv.Nul request;
  private final int type;

  RequestSender(mv.Nul request, int type) {
    this.request = request;
    this.type = type;
  }

  @Override
  public final Object then(Task task) {
    boolean sent;
    if (task.isSuccessful()) {
      ClearcutLogger client = (ClearcutLogger) task.getResult();
      ClearcutLogger.LogEventBuilder rpc = client.newEvent(((mv) request.class_()).new__2());
      rpc.setEventCode(type);
      rpc.log();
      sent = true;
    } else {
      sent = false;
    }
    return sent;
  }
}
