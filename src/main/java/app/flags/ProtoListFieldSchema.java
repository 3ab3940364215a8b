/*
 * Handles list fields stored directly inside message objects, reading and writing them at raw
 * field offsets through UnsafeAccess. makeImmutableListAt freezes a list in place or swaps in an
 * immutable one. mergeListsAt appends a source object's list to the destination's, after
 * mutableCopyWithCapacity ensures the destination holds a list that can grow. Both write back at
 * the same offset, so that offset must hold a List in every object passed in.
 */
package app.flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ProtoListFieldSchema extends ListFieldAccessor {
    /**
     * This is the class Collections.unmodifiableList returns for a random-access list, so
     * isAssignableFrom checks against it match lists that are already wrapped this way.
     */
    private static final Class<?> EMPTY_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    ProtoListFieldSchema() {
    }

    @Override // app.flags.ListFieldAccessor
    final void makeImmutableListAt(Object buffer, long y) {
        List list = (List) UnsafeAccess.getObject(buffer, y);
        List immutableList;
        // ImmutableMarker lists supply their own immutable form, which replaces the field. Lists
        // that already have the wrapper class are left alone. Freezable ListMarker lists are
        // frozen in place with no write-back, and any other list is wrapped with
        // Collections.unmodifiableList.
        if (list instanceof ImmutableMarker) {
            immutableList = ((ImmutableMarker) list).toImmutableList();
        } else if (EMPTY_LIST_CLASS.isAssignableFrom(list.getClass())) {
            return;
        } else {
            if ((list instanceof ListMarker) && (list instanceof FreezableList)) {
                FreezableList freezableList = (FreezableList) list;
                if (freezableList.isMutable()) {
                    freezableList.makeImmutable();
                    return;
                }
                return;
            }
            immutableList = Collections.unmodifiableList(list);
        }
        UnsafeAccess.putObject(buffer, y, immutableList);
    }

    private static <E> List<E> getList(Object target, long offset) {
        return (List) UnsafeAccess.getObject(target, offset);
    }

    @Override // app.flags.ListFieldAccessor
    final <E> void mergeListsAt(Object dst, Object src, long offset) {
        List list = getList(src, offset);
        // The destination field is replaced first, so it can take list.size() more elements.
        List mutableCopyWithCapacity = mutableCopyWithCapacity(dst, offset, list.size());
        int size = mutableCopyWithCapacity.size();
        int size2 = list.size();
        // If the destination was empty, the field is simply pointed at the source list, so both
        // objects share it. For example, an empty destination with source [a, b] ends up holding
        // the source's own list, while destination [x] with an empty source keeps [x].
        if (size > 0 && size2 > 0) {
            mutableCopyWithCapacity.addAll(list);
        }
        UnsafeAccess.putObject(dst, offset, size > 0 ? mutableCopyWithCapacity : list);
    }

    // Replaces the list stored at the offset with a mutable one that has room for extra elements
    private static <L> List<L> mutableCopyWithCapacity(Object obj, long j, int i) {
        List arrayListLike;
        List list = getList(obj, j);
        // An empty list is swapped for a new list of the matching kind with capacity i, so a later
        // addAll does not need to regrow it.
        if (list.isEmpty()) {
            if (list instanceof ImmutableMarker) {
                arrayListLike = new LazyStringList(i);
            } else if (!(list instanceof ListMarker) || !(list instanceof FreezableList)) {
                arrayListLike = new ArrayList(i);
            } else {
                arrayListLike = ((FreezableList) list).withCapacity(i);
            }
            UnsafeAccess.putObject(obj, j, arrayListLike);
        } else if (EMPTY_LIST_CLASS.isAssignableFrom(list.getClass())) {
            // An unmodifiable wrapper is copied into an ArrayList sized for old plus new elements.
            // For example, 2 existing and 3 incoming elements give a capacity of 5.
            ArrayList arrayList = new ArrayList(list.size() + i);
            arrayList.addAll(list);
            UnsafeAccess.putObject(obj, j, arrayList);
            arrayListLike = arrayList;
        } else if (list instanceof ArrayListLike) {
            LazyStringList lazyStringList = new LazyStringList(list.size() + i);
            lazyStringList.addAll((ArrayListLike) list);
            UnsafeAccess.putObject(obj, j, lazyStringList);
            arrayListLike = lazyStringList;
        } else if (!(list instanceof ListMarker) || !(list instanceof FreezableList)) {
            // Any other list that is not a freezable ListMarker is returned as is, with no write
            // to the field.
            return list;
        } else {
            FreezableList freezableList = (FreezableList) list;
            // A mutable freezable list is used directly, and a frozen one is replaced by a copy
            // with extra capacity.
            if (freezableList.isMutable()) {
                return list;
            }
            arrayListLike = freezableList.withCapacity(list.size() + i);
            UnsafeAccess.putObject(obj, j, arrayListLike);
        }
        return arrayListLike;
    }
}
