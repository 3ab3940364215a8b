// Stand-in for protobuf-lite's UnknownFieldSchema (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: the base of the first commit's UnknownFieldSchema.
package app.flags;

abstract class UnknownFieldSchemaBase {
    abstract void addVarint(Object fields, int number, long value);

    abstract void setFields(Object message, Object fields);

    abstract Object getUnknownFields(Object message);

    abstract void addLengthDelimited(Object fields, ProtoWriter writer);

    abstract int getSerializedSize(Object fields);

    abstract void clearUnknownFields(Object message);

    abstract Object newUnknownFields();

    abstract int getFieldCount(Object fields);

    abstract void mergeUnknownFields(Object message, Object fields);

    abstract void writeUnknownFields(Object fields, ProtoWriter writer);

    abstract Object mergeFields(Object destination, Object source);
}
