// Stand-in for a generated protobuf-lite message enum (EnumLookup.ItemBuilder) whose fields the first commit does not show, which no registry serves under the name the first commit uses: it has no known numbers.
package app.flags;

public final class EnumLookup {
    public enum ItemBuilder {
        ;

        public static ItemBuilder forNumber(int number) {
            return null;
        }
    }
}
