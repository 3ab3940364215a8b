/*
 * Growable list of primitive ints behind a boxed List<Integer> view, with elements held in
 * array[0, size). When single-element adds find the array full, it grows to size*3/2+1. Every
 * mutator calls ensureMutable first, and most bump modCount. Another IntArrayList passed to addAll
 * or equals is handled on its raw array; other collections fall back to the base class.
 */
package app.flags;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class IntArrayList extends AbstractMutableList<Integer> implements IntList, ListMarker, RandomAccess {
    /**
     * A shared list with zero capacity, frozen by the static block below.
     */
    private static final IntArrayList EMPTY_LIST = new IntArrayList(new int[0], 0);
    private int[] array;
    private int size;

    static {
        EMPTY_LIST.makeImmutable();
    }

    /**
     * Starts with capacity 10 and no elements.
     */
    IntArrayList() {
        this(new int[10], 0);
    }

    private IntArrayList(int[] array, int size) {
        this.array = array;
        this.size = size;
    }

    private final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
    }

    private final String outOfBoundsMessage(int i) {
        int size = this.size;
        StringBuilder stringBuilder = new StringBuilder(35);
        stringBuilder.append("Index:").append(i).append(", Size:").append(size);
        return stringBuilder.toString();
    }

    public static IntArrayList emptyList() {
        return EMPTY_LIST;
    }

    @Override
    public final void add(int i, Integer element) {
        int intValue = element.intValue();
        ensureMutable();
        // i == size is allowed and appends at the end.
        if (i < 0 || i > this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
        if (this.size < this.array.length) {
            // With room left, the tail shifts one slot right to open index i; for example size 3
            // and i 1 moves 2 elements.
            System.arraycopy(this.array, i, this.array, i + 1, this.size - i);
        } else {
            // Grow the backing array by half and leave a gap at the insertion index
            int[] newArray = new int[(((this.size * 3) / 2) + 1)];
            // Example: a full array of 10 grows to 16. Elements before i keep their index, and the
            // rest move one slot later.
            System.arraycopy(this.array, 0, newArray, 0, i);
            System.arraycopy(this.array, i, newArray, i + 1, this.size - i);
            this.array = newArray;
        }
        this.array[i] = intValue;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean add(Integer element) {
        addInt(element.intValue());
        return true;
    }

    @Override
    public final boolean addAll(Collection<? extends Integer> collection) {
        ensureMutable();
        Preconditions.checkNotNull(collection);
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList other = (IntArrayList) collection;
        int otherSize = other.size;
        // An empty argument leaves the list and modCount untouched and reports no change.
        if (otherSize == 0) {
            return false;
        }
        int oldSize = this.size;
        // Comparing by subtraction keeps the check itself from overflowing int.
        if (Integer.MAX_VALUE - oldSize < otherSize) {
            throw new OutOfMemoryError();
        }
        int newSize = oldSize + otherSize;
        if (newSize > this.array.length) {
            // This grows to exactly the needed size, not by half as single adds do.
            this.array = Arrays.copyOf(this.array, newSize);
        }
        System.arraycopy(other.array, 0, this.array, this.size, other.size);
        this.size = newSize;
        this.modCount++;
        return true;
    }

    @Override
    public final FreezableList<Integer> withCapacity(int i) {
        return mutableCopyWithCapacity(i);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntArrayList)) {
            // Any other list is compared through the base class's equality.
            return super.equals(obj);
        }
        IntArrayList other = (IntArrayList) obj;
        if (this.size != other.size) {
            return false;
        }
        int[] otherArray = other.array;
        for (int i = 0; i < this.size; i++) {
            if (this.array[i] != otherArray[i]) {
                return false;
            }
        }
        return true;
    }

    public final int getInt(int i) {
        checkIndex(i);
        return this.array[i];
    }

    @Override
    public final Integer get(int i) {
        return Integer.valueOf(getInt(i));
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            // This is the List.hashCode formula applied to the raw ints, so it matches an equal
            // list of Integers.
            result = (result * 31) + this.array[i];
        }
        return result;
    }

    @Override
    public final IntList mutableCopyWithCapacity(int i) {
        // The capacity must hold every current element, and copyOf fills the extra slots with
        // zeros.
        if (i < this.size) {
            throw new IllegalArgumentException();
        }
        return new IntArrayList(Arrays.copyOf(this.array, i), this.size);
    }

    @Override
    public final Integer remove(int i) {
        ensureMutable();
        checkIndex(i);
        int[] array = this.array;
        int removed = array[i];
        // Removing the last element needs no shift.
        if (i < this.size - 1) {
            System.arraycopy(array, i + 1, array, i, (this.size - i) - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(removed);
    }

    @Override
    public final boolean remove(Object obj) {
        ensureMutable();
        for (int i = 0; i < this.size; i++) {
            // Each int is boxed for obj.equals, so only an Integer with the same value matches,
            // and a null obj throws NullPointerException.
            if (obj.equals(this.array[i])) {
                int[] array = this.array;
                // Only the first match is removed.
                System.arraycopy(array, i + 1, array, i, (this.size - i) - 1);
                this.size--;
                this.modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        int[] array = this.array;
        // Example: size 6 and range 1 to 3 copies 3 tail elements and leaves size 4.
        System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
        this.size -= toIndex - fromIndex;
        this.modCount++;
    }

    @Override
    public final Integer set(int i, Integer element) {
        // Unboxing comes before the mutability and index checks, so a null element throws
        // NullPointerException first.
        int intValue = element.intValue();
        ensureMutable();
        checkIndex(i);
        int[] array = this.array;
        int previous = array[i];
        array[i] = intValue;
        return Integer.valueOf(previous);
    }

    @Override
    public final int size() {
        return this.size;
    }

    /**
     * Appends without boxing, and add(Integer) delegates here.
     */
    public final void addInt(int i) {
        ensureMutable();
        // Same growth rule as the indexed add, so a full array of capacity 0 grows to 1.
        if (this.size == this.array.length) {
            int[] newArray = new int[((this.size * 3) / 2) + 1];
            System.arraycopy(this.array, 0, newArray, 0, this.size);
            this.array = newArray;
        }
        int[] array = this.array;
        int index = this.size;
        this.size = index + 1;
        array[index] = i;
    }
}
