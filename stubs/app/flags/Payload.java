// Stand-in for a generated protobuf-lite message (Payload) whose fields the first commit does not show, which no registry serves under the name the first commit uses.
package app.flags;

public final class Payload {
    private static final Payload DEFAULT_INSTANCE = new Payload();

    public static Payload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class PayloadBuilder {
        // With no known fields every built message equals the default one.
        public Payload build() {
            return DEFAULT_INSTANCE;
        }
    }
}
