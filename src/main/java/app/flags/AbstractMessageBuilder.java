/*
 * Base builder that routes the public mergeFrom overloads to abstract hooks: a typed message merge
 * and byte-range merges with or without an extension registry, each returning this for chaining.
 */
package app.flags;

public abstract class AbstractMessageBuilder<MessageType extends Message<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements MessageBuilder {

	protected abstract BuilderType mergeFromMessage(MessageType message);

	public abstract BuilderType mergeFromBytes(byte[] input, int offset, int length);

	public abstract BuilderType mergeFromBytesWithRegistry(byte[] input, int offset, int length,
			ExtensionRegistry extensionRegistry);

	@SuppressWarnings("unchecked")
	@Override
	public final MessageBuilder mergeFrom(MessageLite defaultInstance) {
		// The class check lets the cast below hold; other message types fail with
		// IllegalArgumentException.
		if (!getDefaultInstance().getClass().isInstance(defaultInstance)) {
			throw new IllegalArgumentException(
					"mergeFrom(MessageLite) can only merge messages of the same type.");
		}
		mergeFromMessage((MessageType) defaultInstance);
		return this;
	}

	@Override
	public final MessageBuilder mergeFrom(byte[] input) {
		// Merges the whole array: offset 0, length input.length.
		mergeFromBytes(input, 0, input.length);
		return this;
	}

	@Override
	public final MessageBuilder mergeFrom(byte[] input, ExtensionRegistry extensionRegistry) {
		mergeFromBytesWithRegistry(input, 0, input.length, extensionRegistry);
		return this;
	}
}
