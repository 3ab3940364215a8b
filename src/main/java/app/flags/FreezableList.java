/*
 * A random-access list that can be frozen and copied with new capacity.
 */
package app.flags;

import java.util.List;
import java.util.RandomAccess;

public interface FreezableList<E> extends List<E>, RandomAccess {

	boolean isMutable();

	void makeImmutable();

	FreezableList<E> withCapacity(int newCapacity);
	
}
