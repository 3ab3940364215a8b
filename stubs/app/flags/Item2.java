// Stand-in for a generated protobuf-lite message (Item2) whose fields the first commit does not show, which no registry serves under the name the first commit uses.
package app.flags;

public final class Item2 {
    private static final Item2 DEFAULT_INSTANCE = new Item2();

    public static final class Builder {
        // With no known fields every built message equals the default one.
        public Item2 build() {
            return DEFAULT_INSTANCE;
        }
    }
}
