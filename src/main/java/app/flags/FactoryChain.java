/*
 * Composite MessageInfoFactory that asks each held factory in array order. The first factory that
 * supports a type decides, so the constructor argument order sets priority. With no factories, no
 * type is supported.
 */
package app.flags;

final class FactoryChain implements MessageInfoFactory {
    private MessageInfoFactory[] factories;

    FactoryChain(MessageInfoFactory... factories) {
        this.factories = factories;
    }

    @Override
    public final boolean isSupported(Class<?> messageType) {
        // True as soon as any factory supports the type; false for an empty array.
        for (MessageInfoFactory messageInfoFactory : this.factories) {
            if (messageInfoFactory.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageReader createForType(Class<?> messageType) {
        // Only the first supporting factory creates the reader, even when later factories also
        // support the type.
        for (MessageInfoFactory messageInfoFactory : this.factories) {
            if (messageInfoFactory.isSupported(messageType)) {
                return messageInfoFactory.createForType(messageType);
            }
        }
        String typeName;
        // When no factory matches, this throws with the type name appended to the message; an
        // empty name leaves just the prefix.
        throw new UnsupportedOperationException((typeName = String.valueOf(messageType.getName())).length() != 0
                ? "No factory is available for message type: ".concat(typeName)
                : new String("No factory is available for message type: "));
    }
}
