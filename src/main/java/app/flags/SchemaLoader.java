/*
 * Holds two extension schemas. The lite one is always built, and the full one is created by
 * reflection once, when the class is initialized. getFullSchema throws IllegalStateException if
 * that reflective load failed, while getLiteSchema always returns its schema.
 */
package app.flags;

final class SchemaLoader {
    private static final ExtensionSchema<?> FULL_SCHEMA = loadFullSchema();
    private static final ExtensionSchema<?> LITE_SCHEMA = new ExtensionSchemaLite();

    static ExtensionSchema<?> getLiteSchema() {
        return LITE_SCHEMA;
    }

    static ExtensionSchema<?> getFullSchema() {
        if (FULL_SCHEMA != null) {
            return FULL_SCHEMA;
        }
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }

    // Returns null when the full protobuf runtime is not on the classpath
    private static ExtensionSchema<?> loadFullSchema() {
        try {
            return (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
