// Stand-in for protobuf-lite's SmallSortedMap (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: sorted entries, then overflow.
package app.flags;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class FieldMap<K, V> {
    final List<Map.Entry<K, V>> entries = new ArrayList<>();
    final Map<K, V> overflowEntries = new TreeMap<>();
    boolean isImmutable;

    void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    V removeAt(int index) {
        checkMutable();
        return entries.remove(index).getValue();
    }
}
