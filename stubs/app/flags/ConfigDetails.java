// Stand-in for a generated protobuf-lite message (ConfigDetails) and its enum whose fields the first commit does not show, which no registry serves under the name the first commit uses: the enum has no known numbers.
package app.flags;

public final class ConfigDetails {
    private static final ConfigDetails DEFAULT_INSTANCE = new ConfigDetails();

    public static ConfigDetails getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public enum Type {
        ;

        public static Type forNumber(int number) {
            return null;
        }
    }
}
