/*
 * Declares a sink for protocol buffer fields. Each call writes one field, or one repeated field,
 * under the given field number. There is a method per wire type, plus deprecated calls for groups.
 */
package app.flags;

import java.util.List;

interface ProtoWriter 
{

	/**
	 * In each list method, packed chooses between one packed run of values and one tagged entry
	 * per element.
	 */
	void writeDoubleList(int fieldNumber, List<Double> value, boolean packed);

	void writeFixed32(int fieldNumber, int value);

	void writeFixed64(int fieldNumber, long value);

	void writeFixed64List(int fieldNumber, List<Long> value, boolean packed);

	void writeInt32List(int fieldNumber, List<Integer> value, boolean packed);
	
	/**
	 * Enum values are passed as their integer numbers, not as enum objects.
	 */
	void writeEnumList(int fieldNumber, List<Integer> value, boolean packed);

	int getFieldCount();

	/**
	 * A group needs writeGroupStart, then the group's fields, then writeGroupEnd with the same
	 * field number, in that order.
	 */
	@Deprecated
	void writeGroupStart(int fieldNumber);

	void writeDouble(int fieldNumber, double value);

	void writeFloat(int fieldNumber, float value);

	void writeInt32(int fieldNumber, int value);

	void writeInt64(int fieldNumber, long value);

	void writeMessage(int fieldNumber, Object value);

	@Deprecated
	void writeGroup(int fieldNumber, Object value, Schema messageSchema);

	void writeString(int fieldNumber, String value);

	/**
	 * Bytes and string lists take no packed flag, because length-delimited values cannot be
	 * packed.
	 */
	void writeBytesList(int fieldNumber, List<ByteString> value);

	@Deprecated
	void writeGroupList(int fieldNumber, List<?> value, Schema schema);

	void writeInt64List(int fieldNumber, List<Long> value, boolean packed);

	void writeBytes(int fieldNumber, ByteString value);

	void writeBool(int fieldNumber, boolean value);

	void writeSFixed64List(int fieldNumber, List<Long> value, boolean packed);

	void writeSFixed32(int fieldNumber, int value);

	void writeFixed32List(int fieldNumber, List<Integer> value, boolean packed);

	void writeUInt32List(int fieldNumber, List<Integer> value, boolean packed);

	/**
	 * The SInt methods are the zigzag-encoded signed forms; the SFixed ones are fixed-width
	 * signed.
	 */
	void writeSInt32(int fieldNumber, int value);

	void writeSInt64(int fieldNumber, long value);

	void writeSInt32List(int fieldNumber, List<Integer> value, boolean packed);

	@Deprecated
	void writeGroupEnd(int fieldNumber);

	void writeUInt32(int fieldNumber, int value);

	void writeUInt64(int fieldNumber, long value);

	void writeMessage(int fieldNumber, Object value, Schema messageSchema);

	void writeStringList(int fieldNumber, List<String> value);

	void writeMessageList(int fieldNumber, List<?> value, Schema messageSchema);

	void writeBoolList(int fieldNumber, List<Boolean> value, boolean packed);

	void writeEnum(int fieldNumber, int value);

	void writeSFixed64(int fieldNumber, long value);

	void writeUInt64List(int fieldNumber, List<Long> value, boolean packed);

	void writeFloatList(int fieldNumber, List<Float> value, boolean packed);

	void writeSInt64List(int fieldNumber, List<Long> value, boolean packed);

	void writeSFixed32List(int fieldNumber, List<Integer> value, boolean packed);
}
