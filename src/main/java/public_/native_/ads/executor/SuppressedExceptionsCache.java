/*
 * Maps each throwable, by identity, to a growable list of its suppressed throwables while holding
 * the throwable only weakly; entries whose throwable has been collected are purged at the start of
 * each lookup.
 */
package public_.native_.ads.executor;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class SuppressedExceptionsCache {
    private final ConcurrentHashMap<IdentityWeakReference, List<Throwable>> suppressedByThrowable =
            new ConcurrentHashMap<>(16, 0.75f, 10);
    private final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    public final List<Throwable> getSuppressedList(Throwable throwable, boolean create) {
        Reference<? extends Throwable> ref;
        // Stored keys were registered with referenceQueue, so draining it removes their stale
        // entries; a cleared key still matches itself and keeps its hash.
        while ((ref = referenceQueue.poll()) != null) {
            suppressedByThrowable.remove(ref);
        }
        // This lookup key is never stored, so it needs no queue; only the key inserted below is
        // enqueued once its throwable is collected.
        IdentityWeakReference key = new IdentityWeakReference(throwable, null);
        List<Throwable> existing = suppressedByThrowable.get(key);
        if (existing != null) {
            return existing;
        }
        List<Throwable> newList = new Vector<>(2);
        // If another thread inserted first, putIfAbsent returns its list and newList is dropped,
        // so every caller ends up with one shared list.
        existing = suppressedByThrowable.putIfAbsent(
                new IdentityWeakReference(throwable, referenceQueue), newList);
        return existing != null ? existing : newList;
    }
}
