// Stand-in for protobuf-lite's AbstractProtobufList (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: a list that can be frozen.
package app.flags;

import java.util.AbstractList;
import java.util.Collection;

abstract class AbstractMutableList<E> extends AbstractList<E> implements FreezableList<E> {
    private boolean isMutable = true;

    @Override
    public boolean isMutable() {
        return isMutable;
    }

    @Override
    public final void makeImmutable() {
        isMutable = false;
    }

    protected void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        ensureMutable();
        return super.addAll(collection);
    }
}
