// Stand-in for protobuf-lite's UnsafeUtil.MemoryAccessor (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses.
package app.flags;

class SafeMemoryAccessor extends MemoryAccessor {
    @Override
    <L> void putObject(Object target, Object value, long field) {
        UnsafeAccess.putObject(target, field, value);
    }

    // No value is passed, so the field is cleared.
    @Override
    void putLong(Object target, long field) {
        UnsafeAccess.putLong(target, field, 0L);
    }
}
