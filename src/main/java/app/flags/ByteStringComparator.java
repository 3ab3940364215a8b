package app.flags;

import java.util.Comparator;

final class ByteStringComparator implements Comparator {
    // Compares element by element, then by size when one is a prefix of the other
    @Override // java.util.Comparator
    public final int compare(Object x, Object y) {
        ByteString first = (ByteString) x;
        ByteString second = (ByteString) y;
        ByteIterator firstIterator = (ByteIterator) first.iterator();
        ByteIterator secondIterator = (ByteIterator) second.iterator();
        while (firstIterator.hasNext() && secondIterator.hasNext()) {
            int compare = Integer.compare(ByteString.toInt(firstIterator.nextByte()), ByteString.toInt(secondIterator.nextByte()));
            if (compare != 0) {
                return compare;
            }
        }
        return Integer.compare(first.size(), second.size());
    }
}
