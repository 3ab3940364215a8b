/*
 * Insertion-ordered map that can be frozen: after makeImmutable, clear, put, putAll, remove and
 * addAll throw UnsupportedOperationException. put and putAll reject null keys and values. equals
 * and hashCode compare byte-array values by content, so maps holding different arrays with the
 * same bytes match. empty() returns one shared frozen instance, and copy() returns a fresh map
 * that starts mutable.
 */
package app.flags;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * Frozen in the static block, so callers of empty() cannot add to the shared instance.
     */
    private static final ImmutableLinkedMap EMPTY_MAP = new ImmutableLinkedMap();
    private boolean mutable = true;

    static {
        EMPTY_MAP.makeImmutable();
    }

    private ImmutableLinkedMap() {
    }

    private ImmutableLinkedMap(Map<K, V> m) {
        super(m);
    }

    /**
     * Hashes byte arrays by content to agree with equals, and refuses LazyField values; put keeps
     * nulls out, so object is not expected to be null.
     */
    private static int hashOf(Object object) {
        if (object instanceof byte[]) {
            return Preconditions.hashBytes((byte[]) object);
        }
        if (object instanceof LazyField) {
            throw new UnsupportedOperationException();
        }
        return object.hashCode();
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    public final void addAll(ImmutableLinkedMap<K, V> immutableLinkedMap) {
        checkMutable();
        if (!immutableLinkedMap.isEmpty()) {
            putAll(immutableLinkedMap);
        }
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map returns the immutable empty set instead of the live entry view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    private final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof Map)) {
            return false;
        }
        Map map = (Map) object;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        // Equal sizes plus every key of this map present in the other means the key sets match;
        // for example, {a: [1,2]} equals another map {a: [1,2]} holding a different array.
        for (Map.Entry<K, V> entry : entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object otherValue = map.get(entry.getKey());
            if (value instanceof byte[] && otherValue instanceof byte[]) {
                if (!Arrays.equals((byte[]) value, (byte[]) otherValue)) {
                    return false;
                }
            } else if (!value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    public final void makeImmutable() {
        this.mutable = false;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            // Sums key-hash XOR value-hash per entry, so entry order does not matter; one entry
            // with hashes 5 and 3 gives 6.
            i += hashOf(entry.getKey()) ^ hashOf(entry.getValue());
        }
        return i;
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    public static <K, V> ImmutableLinkedMap<K, V> empty() {
        return EMPTY_MAP;
    }

    public final ImmutableLinkedMap<K, V> copy() {
        // The copy starts mutable even when this map is frozen.
        return isEmpty() ? new ImmutableLinkedMap() : new ImmutableLinkedMap(this);
    }

    @Override
    public final V put(K k, V v) {
        V put;
        checkMutable();
        // Mutability is checked first, so a frozen map throws UnsupportedOperationException even
        // for null arguments.
        Preconditions.checkNotNull(k);
        Preconditions.checkNotNull(v);
        put = super.put(k, v);
        return put;
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        checkMutable();
        // All pairs are checked before any is inserted, so a null anywhere leaves the map
        // unchanged.
        for (K k : map.keySet()) {
            Preconditions.checkNotNull(k);
            Preconditions.checkNotNull(map.get(k));
        }
        super.putAll(map);
    }

    @Override
    public final V remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }
}
