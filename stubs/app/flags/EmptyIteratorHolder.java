// Stand-in for protobuf-lite's the empty iterator holder (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

import java.util.Collections;
import java.util.Iterator;

final class EmptyIteratorHolder {
    static final Iterator<Object> ITERATOR = Collections.emptyIterator();
}
