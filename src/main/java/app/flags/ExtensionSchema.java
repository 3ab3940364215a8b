/*
 * Abstract contract for message extensions: detecting them, parsing one by field number with a
 * registry, looking them up, sizing and serializing entries through a ProtoWriter, and setting
 * them.
 */
package app.flags;

import java.util.Map;

abstract class ExtensionSchema<T extends Extendable<T>> {

	abstract boolean hasExtensions(MessageLite defaultInstance);

	abstract Object parseExtension(ExtensionRegistry extensionRegistry, MessageLite defaultInstance,
			int number);
	
	abstract ExtensionInfo<T> findExtension(Object message);

	abstract int computeEntrySize(Map.Entry<?, ?> extension);

	abstract void serializeEntry(ProtoWriter writer, Map.Entry<?, ?> extension);

	abstract ExtensionInfo<T> getExtensionBuilder(Object message);

	abstract void setExtension(Object message);
}
