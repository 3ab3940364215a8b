/*
 * Contract for building a MessageLite: merge from another message or from bytes, optionally with
 * an extension registry, then build.
 */
package app.flags;

public interface MessageBuilder extends FieldSource, Cloneable {
    MessageBuilder mergeFrom(MessageLite messageLite);

    MessageBuilder mergeFrom(byte[] array);

    MessageBuilder mergeFrom(byte[] array, ExtensionRegistry extensionRegistryLite);

    MessageLite getDefaultInstance();

    MessageLite build();
}
