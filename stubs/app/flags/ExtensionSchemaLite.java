// Stand-in for protobuf-lite's ExtensionSchemaLite (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: this runtime has no extensions, so only the checks answer.
package app.flags;

import java.util.Map;

final class ExtensionSchemaLite<T extends Extendable<T>> extends ExtensionSchema<T> {
    @Override
    boolean hasExtensions(MessageLite defaultInstance) {
        return defaultInstance instanceof ProtoMessage.ProtoExtensionBuilder;
    }

    @Override
    Object parseExtension(ExtensionRegistry extensionRegistry, MessageLite defaultInstance, int number) {
        return null;
    }

    @Override
    ExtensionInfo<T> findExtension(Object message) {
        throw new UnsupportedOperationException();
    }

    @Override
    int computeEntrySize(Map.Entry<?, ?> extension) {
        throw new UnsupportedOperationException();
    }

    @Override
    void serializeEntry(ProtoWriter writer, Map.Entry<?, ?> extension) {
        throw new UnsupportedOperationException();
    }

    @Override
    ExtensionInfo<T> getExtensionBuilder(Object message) {
        throw new UnsupportedOperationException();
    }

    @Override
    void setExtension(Object message) {
        throw new UnsupportedOperationException();
    }
}
