/*
 * Freezable Integer list whose mutable copy at a given capacity is again an IntList.
 */
package app.flags;

public interface IntList extends FreezableList<Integer> {
    IntList mutableCopyWithCapacity(int capacity);
}
