/*
 * Walks a FieldMap's entries in two phases: first its indexed entries list by position, then the
 * entry set of overflowEntries. remove acts on whichever source gave the last entry.
 */
package app.flags;

import java.util.Iterator;
import java.util.Map;

final class FieldEntryIterator implements Iterator 
{

	private Iterator entryIterator;
    private boolean canRemove;
    private final FieldMap owner;
    private int position;

    FieldEntryIterator(FieldMap fieldMap) 
    {
        owner = fieldMap;
        // Starting at -1 makes the first next() move to index 0.
        position = -1;
    }

    private final Iterator entrySetIterator() 
    {
        if (entryIterator == null) 
        {
        	// Created on first use; hasNext only asks for it when overflowEntries is non-empty.
        	entryIterator = owner.overflowEntries.entrySet().iterator();
        }
        return entryIterator;
    }

    @Override
    public final boolean hasNext() 
    {
        return (position + 1 < owner.entries.size()) || (!owner.overflowEntries.isEmpty() && entrySetIterator().hasNext());
    }

    @Override
    public final Object next() {
        canRemove = true;
        return (Map.Entry) (++position < owner.entries.size() ? owner.entries.get(position) : entrySetIterator().next());
    }

    @Override
    public final void remove() {
        if (!canRemove) 
        {
            throw new IllegalStateException("remove() was called before next()");
        }
        canRemove = false;
        owner.checkMutable();
        if (position < owner.entries.size()) 
        {
            // The post-decrement steps back so the next call lands on the entry that shifted into
            // this slot. With [a,b,c], removing b at index 1 leaves position 0, and next returns
            // c.
            owner.removeAt(position--);
            return;
        }
        entrySetIterator().remove();
    }
}
