package public_.native_.droidguard.client;

/** Status code and message of a failed load; the values are not stored. */
public class StatusResult {
  /**
   * Instances carry no data; load signals success by returning null instead.
   */
  public StatusResult(int errorCode, String message) {
  }
}
