// Stand-in for protobuf-lite's ByteString.ByteIterator (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ByteIterator implements Iterator<Byte> {
    private final byte[] bytes;
    private int position;

    ByteIterator(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean hasNext() {
        return position < bytes.length;
    }

    @Override
    public Byte next() {
        return nextByte();
    }

    byte nextByte() {
        if (position >= bytes.length) {
            throw new NoSuchElementException();
        }
        return bytes[position++];
    }
}
