// Stand-in for protobuf-lite's ListFieldSchema (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: the base of ProtoListFieldSchema.
package app.flags;

abstract class ListFieldAccessor extends SafeMemoryAccessor {
    abstract void makeImmutableListAt(Object message, long offset);

    abstract <E> void mergeListsAt(Object destination, Object source, long offset);
}
