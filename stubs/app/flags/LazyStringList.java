// Stand-in for protobuf-lite's LazyStringArrayList (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LazyStringList extends ArrayList<String> implements ImmutableMarker {
    LazyStringList(int capacity) {
        super(capacity);
    }

    @Override
    public List<String> toImmutableList() {
        return Collections.unmodifiableList(this);
    }
}
