// Stand-in for protobuf-lite's UnknownFieldSetLite (the first commit's app/flags holds a renamed copy of that runtime), which no registry serves under the name the first commit uses: it keeps the varint fields stored into it.
package app.flags;

import java.util.ArrayList;
import java.util.List;

/**
 * Every stored field is written and sized as a varint under its tag shifted right by three. The
 * size counts the whole tag value, not the field number, and merge always builds a new set, even
 * when one side is empty.
 */
public final class UnknownFieldSet {
    private static final UnknownFieldSet DEFAULT_INSTANCE = new UnknownFieldSet();
    private final List<long[]> fields = new ArrayList<>();
    private boolean isMutable = true;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    static UnknownFieldSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static UnknownFieldSet newInstance() {
        return new UnknownFieldSet();
    }

    static UnknownFieldSet merge(UnknownFieldSet first, UnknownFieldSet second) {
        UnknownFieldSet merged = new UnknownFieldSet();
        merged.fields.addAll(first.fields);
        merged.fields.addAll(second.fields);
        return merged;
    }

    void makeImmutable() {
        isMutable = false;
    }

    void storeField(int tag, long value) {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
        fields.add(new long[] {tag, value});
    }

    void writeTo(ProtoWriter writer) {
        for (long[] field : fields) {
            writer.writeUInt64((int) field[0] >>> 3, field[1]);
        }
    }

    void writeAsMessageSetTo(ProtoWriter writer) {
        writeTo(writer);
    }

    int getSerializedSize() {
        int size = 0;
        for (long[] field : fields) {
            size += varintSize(field[0]) + varintSize(field[1]);
        }
        return size;
    }

    int getSerializedSizeAsMessageSet() {
        return getSerializedSize();
    }

    void appendTo(StringBuilder builder, int indent) {
        for (long[] field : fields) {
            FieldFormatter.appendField(builder, indent, String.valueOf((int) field[0] >>> 3), field[1]);
        }
    }

    private static int varintSize(long value) {
        int size = 1;
        while ((value >>>= 7) != 0) {
            size++;
        }
        return size;
    }
}
