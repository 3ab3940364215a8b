// Stand-in for protobuf-lite's ExtensionRegistryLite (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: no extension is ever registered.
package app.flags;

public class ExtensionRegistry {
    private static volatile ExtensionRegistry emptyRegistry;

    static void initialize() {
        if (emptyRegistry == null) {
            emptyRegistry = new ExtensionRegistry();
        }
    }
}
