/*
 * Exposes a map entry whose value is a LazyField as an entry with a plain value. The key comes
 * straight from the backing entry, reads unwrap the LazyField, and writes route a message into it.
 */
package app.flags;

import java.util.Map;

final class LazyFieldEntry<K> implements Map.Entry<K, Object> {
    private Map.Entry<K, LazyField> entry;

    LazyFieldEntry(Map.Entry<K, LazyField> entry) {
        this.entry = entry;
    }

    @Override
    public final K getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        LazyField field = this.entry.getValue();
        // A null LazyField reads as a null value rather than failing.
        if (field == null) {
            return null;
        }
        return field.getValue();
    }

    @Override
    public final Object setValue(Object obj) {
        // Only MessageLite values are accepted; any other type throws IllegalArgumentException
        // before the backing entry is touched.
        if (!(obj instanceof MessageLite)) {
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
        // Returns whatever LazyField.setMessage returns, not the previous unwrapped value.
        return this.entry.getValue().setMessage((MessageLite) obj);
    }

    public final LazyField getField() {
        return this.entry.getValue();
    }
}
