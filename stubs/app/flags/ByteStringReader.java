// Stand-in for protobuf-lite's the ByteSequence view of a ByteString (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

final class ByteStringReader implements ByteSequence {
    private final ByteString bytes;

    ByteStringReader(ByteString bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.size();
    }

    @Override
    public int byteAt(int index) {
        return bytes.byteAt(index);
    }
}
