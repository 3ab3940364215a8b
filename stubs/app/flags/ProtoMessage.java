// Stand-in for protobuf-lite's GeneratedMessageLite (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses. dynamicMethod
// numbers: 1 new instance, 2 new builder, 3 message info, 4 default instance, 5 parser, 6 is
// initialized.
package app.flags;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generated messages run through dynamicMethod numbers, and the builder copies and freezes their
 * fields by reflection, not through a message schema as protobuf-lite's GeneratedMessageLite does;
 * build() never checks that the message is initialized, while the library throws
 * UninitializedMessageException for a message missing required fields.
 */
public abstract class ProtoMessage<M, B> implements Message<M, B> {
    private static final Map<Class<?>, ProtoMessage<?, ?>> DEFAULT_INSTANCES = new ConcurrentHashMap<>();
    UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

    protected abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    static <T extends ProtoMessage<?, ?>> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    static Object newMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    @SuppressWarnings("unchecked")
    protected final B createBuilder() {
        return (B) dynamicMethod(2, null, null);
    }

    @Override
    public MessageLite getDescriptor() {
        return (MessageLite) dynamicMethod(4, null, null);
    }

    public boolean isFloatEnabled() {
        return ((Byte) dynamicMethod(6, null, null)) == 1;
    }

    static <E> FreezableList<E> emptyProtobufList() {
        // Each call makes a new frozen empty list, where protobuf-lite hands out one shared empty
        // list.
        ProtoList<E> list = new ProtoList<>(new ArrayList<>(0));
        list.makeImmutable();
        return list;
    }

    static <E> FreezableList<E> mutableCopy(FreezableList<E> list) {
        int size = list.size();
        return list.withCapacity(size == 0 ? 10 : size * 2);
    }

    static Object invokeMethod(Method method, Object object, Object... args) {
        try {
            return method.invoke(object, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }

    /** Builds on a private instance; after build() the next change works on a copy. */
    public abstract static class Builder<M extends ProtoMessage<M, B>, B extends Builder<M, B>> implements FieldSource {
        private final M defaultInstance;
        protected M instance;
        private boolean isBuilt;

        @SuppressWarnings("unchecked")
        protected Builder(M defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = (M) defaultInstance.dynamicMethod(1, null, null);
        }

        @SuppressWarnings("unchecked")
        protected final void copyOnWrite() {
            if (isBuilt) {
                M copy = (M) defaultInstance.dynamicMethod(1, null, null);
                // The copy takes the built instance's field values by reference, so lists frozen
                // by build() stay frozen in it. The library instead merges the old instance into
                // the new one through its schema.
                copyFields(instance, copy);
                instance = copy;
                isBuilt = false;
            }
        }

        public M build() {
            if (!isBuilt) {
                // Only list fields are frozen here. unknownFields and nested messages stay
                // mutable, unlike the library's makeImmutable on build.
                copyFields(instance, null);
                isBuilt = true;
            }
            return instance;
        }

        @Override
        public MessageLite getDescriptor() {
            return defaultInstance;
        }

        @Override
        public boolean isFloatEnabled() {
            return instance.isFloatEnabled();
        }

        // Freezes the lists of from and copies every field into to, when given.
        private static void copyFields(Object from, Object to) {
            try {
                for (Class<?> type = from.getClass(); type != null; type = type.getSuperclass()) {
                    for (Field field : type.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        field.setAccessible(true);
                        Object value = field.get(from);
                        if (value instanceof FreezableList) {
                            ((FreezableList<?>) value).makeImmutable();
                        }
                        if (to != null) {
                            field.set(to, value);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public abstract static class GeneratedBuilder<M extends ProtoMessage<M, B>, B extends Builder<M, B>> extends Builder<M, B> {
        protected GeneratedBuilder(M defaultInstance) {
            super(defaultInstance);
        }
    }

    public abstract static class ProtoExtensionBuilder<M, B> extends ProtoMessage<M, B> {
        final List<Map.Entry<?, ?>> extensions = new ArrayList<>();
    }

    public static class DefaultParser<T extends ProtoMessage<T, ?>> extends GeneratedMessageInit<T> {
        private final T defaultInstance;

        public DefaultParser(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    private static final class ProtoList<E> extends AbstractMutableList<E> {
        private final ArrayList<E> items;

        ProtoList(ArrayList<E> items) {
            this.items = items;
        }

        @Override
        public E get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public E set(int index, E element) {
            ensureMutable();
            return items.set(index, element);
        }

        @Override
        public void add(int index, E element) {
            ensureMutable();
            items.add(index, element);
            modCount++;
        }

        @Override
        public E remove(int index) {
            ensureMutable();
            modCount++;
            return items.remove(index);
        }

        @Override
        public FreezableList<E> withCapacity(int capacity) {
            ArrayList<E> copy = new ArrayList<>(Math.max(capacity, items.size()));
            copy.addAll(items);
            return new ProtoList<>(copy);
        }
    }
}
