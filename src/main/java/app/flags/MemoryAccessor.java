/*
 * Holds two accessor instances, built once when the class loads. instance() always returns the
 * ProtoListFieldSchema one, and fallbackInstance() returns the SafeMemoryAccessor one.
 */
package app.flags;

abstract class MemoryAccessor {

    private static final MemoryAccessor UNSAFE = new ProtoListFieldSchema();
    private static final MemoryAccessor SAFE = new SafeMemoryAccessor();

    static MemoryAccessor instance() {
        return UNSAFE;
    }

    static MemoryAccessor fallbackInstance() {
        return SAFE;
    }

    /**
     * Stores value into target at the given field offset.
     */
    abstract <L> void putObject(final Object target, final Object value, final long field);

    abstract void putLong(final Object target, final long field);
}
