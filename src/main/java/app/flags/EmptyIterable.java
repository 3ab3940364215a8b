/*
 * Iterable that returns the one shared EmptyIteratorHolder.ITERATOR on every call.
 */
package app.flags;

import java.util.Iterator;

final class EmptyIterable implements Iterable<Object> {
    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        return EmptyIteratorHolder.ITERATOR;
    }
}
