/*
 * Weak reference to a throwable that compares by referent identity, so it can serve as a map key
 * without keeping the throwable reachable.
 */
package public_.native_.ads.executor;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class IdentityWeakReference extends WeakReference<Throwable> {
    private final int identityHash;

    public IdentityWeakReference(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        // The hash is taken at construction, so it stays the same after the referent is cleared
        // and the entry can still be found for removal.
        identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object other) {
        // Any other class fails the check, so a plain WeakReference never equals one of these.
        if (other == null || other.getClass() != IdentityWeakReference.class) {
            return false;
        }
        if (this == other) {
            return true;
        }
        IdentityWeakReference other2 = (IdentityWeakReference) other;
        return identityHash == other2.identityHash && get() == other2.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
