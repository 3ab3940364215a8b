// Stand-in for protobuf-lite's LazyField (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: it holds the message set on it and parses no bytes.
package app.flags;

public class LazyField {
    private MessageLite value;

    MessageLite getValue() {
        return value;
    }

    Object setMessage(MessageLite message) {
        MessageLite previous = value;
        value = message;
        return previous;
    }
}
