/*
 * Unknown-field handling for ProtoMessage, where each message stores its set in the unknownFields
 * field. The base class passes plain Objects, and this class casts them to UnknownFieldSet or
 * ProtoMessage, so a wrong type fails with ClassCastException. Merging returns either the
 * destination itself or a new merged set.
 */
package app.flags;

final class UnknownFieldSchema extends UnknownFieldSchemaBase {

    private static void setUnknownFields(Object message, UnknownFieldSet unknownFieldSet) {
        ((ProtoMessage) message).unknownFields = unknownFieldSet;
    }

    @Override
    final void addVarint(Object fields, int number, long value) {
        ((UnknownFieldSet) fields).storeField(number << 3, value);
    }

    @Override
    final void setFields(Object message, Object fields) {
        // Replaces the message's set outright and does not merge.
        setUnknownFields(message, (UnknownFieldSet) fields);
    }

    @Override
    final Object getUnknownFields(Object message) {
        return ((ProtoMessage) message).unknownFields;
    }

    @Override
    final void addLengthDelimited(Object fields, ProtoWriter writer) {
        ((UnknownFieldSet) fields).writeAsMessageSetTo(writer);
    }

    @Override
    final int getSerializedSize(Object fields) {
        return ((UnknownFieldSet) fields).getSerializedSize();
    }

    @Override
    final void clearUnknownFields(Object message) {
        ((ProtoMessage) message).unknownFields.makeImmutable();
    }

    @Override
    final Object newUnknownFields() {
        return UnknownFieldSet.newInstance();
    }

    @Override
    final int getFieldCount(Object fields) {
        // Returns the message-set serialized size, not a count of entries.
        return ((UnknownFieldSet) fields).getSerializedSizeAsMessageSet();
    }

    @Override
    final void mergeUnknownFields(Object message, Object fields) {
        // Like setFields, this assigns the given set and drops the message's previous set.
        setUnknownFields(message, (UnknownFieldSet) fields);
    }

    @Override
    final void writeUnknownFields(Object fields, ProtoWriter writer) {
        ((UnknownFieldSet) fields).writeTo(writer);
    }

    @Override
    final Object mergeFields(Object destination, Object source) {
        UnknownFieldSet destinationSet = (UnknownFieldSet) destination;
        UnknownFieldSet sourceSet = (UnknownFieldSet) source;
        // A source equal to the default instance adds nothing, so the destination is returned
        // unchanged; otherwise UnknownFieldSet.merge builds the result.
        return sourceSet.equals(UnknownFieldSet.getDefaultInstance()) ? destinationSet : UnknownFieldSet.merge(destinationSet, sourceSet);
    }
}
