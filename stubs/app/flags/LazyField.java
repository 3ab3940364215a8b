// Stand-in for protobuf-lite's LazyField (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: lazily parsed values are not read here.
package app.flags;

public class LazyField {
    private MessageLite value;

    static void loadValue() {
        throw new UnsupportedOperationException("lazy fields are not parsed by this runtime");
    }

    Object setMessage(MessageLite message) {
        MessageLite previous = value;
        value = message;
        return previous;
    }
}
