package public_.native_.droidguard.client;

/**
 * Marker interface implemented by {@link DroidGuardHandle}.
 */
public interface DroidGuardMarker {
}
