// Stand-in for a generated protobuf-lite message (Option) whose fields the first commit does not show, which no registry serves under the name the first commit uses.
package app.flags;

public final class Option {
    private static final Option DEFAULT_INSTANCE = new Option();

    public static final class OptionBuilder {
        // With no known fields every built message equals the default one.
        public Option build() {
            return DEFAULT_INSTANCE;
        }
    }
}
