package app.flags;

public interface MessageBuilder extends FieldSource, Cloneable {
    MessageBuilder mergeFrom3(MessageLite messageLite);

    MessageBuilder mergeFrom2(byte[] array);

    MessageBuilder mergeFrom4(byte[] array, ExtensionRegistry extensionRegistryLite);

    MessageLite getDefaultInstance();

    MessageLite build();
}
