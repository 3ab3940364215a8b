// Stand-in for protobuf-lite's ByteString (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: immutable bytes.
package app.flags;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteString implements Iterable<Byte> {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    static int toInt(byte b) {
        return b & 0xFF;
    }

    public int size() {
        return bytes.length;
    }

    byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public ByteIterator iterator() {
        return new ByteIterator(bytes);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(bytes, ((ByteString) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
