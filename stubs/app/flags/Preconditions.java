// Stand-in for protobuf-lite's Internal (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: null checks and the byte-array hash.
package app.flags;

final class Preconditions {
    static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    static int hashBytes(byte[] bytes) {
        int hash = bytes.length;
        for (byte b : bytes) {
            hash = hash * 31 + b;
        }
        return hash == 0 ? 1 : hash;
    }
}
