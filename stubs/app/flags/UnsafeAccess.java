// Stand-in for protobuf-lite's UnsafeUtil (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: object fields read and written at their Unsafe offsets.
package app.flags;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

final class UnsafeAccess {
    private static final Unsafe UNSAFE = load();

    private static Unsafe load() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object getObject(Object target, long offset) {
        return UNSAFE.getObject(target, offset);
    }

    static void putObject(Object target, long offset, Object value) {
        UNSAFE.putObject(target, offset, value);
    }

    static void putLong(Object target, long offset, long value) {
        UNSAFE.putLong(target, offset, value);
    }
}
