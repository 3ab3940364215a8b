/*
 * Writes fields into a Parcel in a tagged layout. Each field starts with an int whose low 16 bits
 * hold the field id and whose upper 16 bits hold the byte size; when those upper bits are all set,
 * the size follows as a second int. Fixed-size values write a packed header through new__3 and
 * then the value. Variable-size values reserve a zero size slot with new__2, write their data, and
 * then call public__2 to overwrite the slot with the byte count actually written. A whole object
 * is framed the same way, opened by do__3 with id 20293 and closed by do__4, and lpt7 reads this
 * layout back. For nullable inputs, null with allowNull writes a size-0 header, which the reader
 * turns back into null, while null without allowNull writes nothing at all.
 */
package com.google.android.gms.common.internal.long_;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class COM4 {
    /**
     * Opens an object frame and returns the position just after its reserved size slot; pass that
     * value to do__4 once all fields are written. lpt7.new__2 rejects any frame whose low 16 bits
     * are not 20293.
     */
    public static int do__3(Parcel in) {
        return new__2(in, 20293);
    }

    /**
     * Takes the position returned by do__3 and must run after the last field, since the frame size
     * is measured from that position up to the current cursor.
     */
    public static void do__4(Parcel in, int header) {
        public__2(in, header);
    }

    /**
     * With id 5 the packed header is 5 | (4 << 16) = 0x00040005, followed by the four float bytes.
     */
    public static void do__5(Parcel out, int name, float value) {
        new__3(out, name, 4);
        out.writeFloat(value);
    }

    public static void do__6(Parcel out, int name, int value) {
        new__3(out, name, 4);
        out.writeInt(value);
    }

    public static void do__7(Parcel out, int name, long value) {
        new__3(out, name, 8);
        out.writeLong(value);
    }

    /**
     * A Bundle's encoded size isn't known in advance, so a zero slot is reserved and then
     * backfilled after writeBundle.
     */
    public static void do__8(Parcel out, int name, Bundle in, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        out.writeBundle(in);
        public__2(out, pos);
    }

    public static void do__9(Parcel out, int name, IBinder in, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        out.writeStrongBinder(in);
        public__2(out, pos);
    }

    public static void do__10(Parcel out, int name, Parcelable in, int flags, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        in.writeToParcel(out, flags);
        public__2(out, pos);
    }

    /**
     * Booleans are stored as a 4-byte int of 1 or 0, which is why the reader requires a size of
     * exactly 4.
     */
    public static void do__11(Parcel out, int name, Boolean value, boolean allowNull) {
        if (value == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        new__3(out, name, 4);
        out.writeInt(value.booleanValue() ? 1 : 0);
    }

    public static void do__12(Parcel out, int name, Double value, boolean allowNull) {
        if (value == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        new__3(out, name, 8);
        out.writeDouble(value.doubleValue());
    }

    public static void do__13(Parcel out, int name, Float value, boolean allowNull) {
        if (value == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        new__3(out, name, 4);
        out.writeFloat(value.floatValue());
    }

    public static void do__14(Parcel out, int name, Long value, boolean allowNull) {
        if (value == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        new__3(out, name, 8);
        out.writeLong(value.longValue());
    }

    public static void do__15(Parcel out, int name, String value, boolean allowNull) {
        if (value == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        out.writeString(value);
        public__2(out, pos);
    }

    /**
     * Layout is a count followed by each element as an int; a null element throws
     * NullPointerException when it is unboxed.
     */
    public static void do__16(Parcel out, int name, List<Integer> in, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        int size = in.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(in.get(i).intValue());
        }
        public__2(out, pos);
    }

    public static void do__17(Parcel out, int name, boolean value) {
        new__3(out, name, 4);
        out.writeInt(value ? 1 : 0);
    }

    public static void do__18(Parcel out, int name, byte[] in, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        out.writeByteArray(in);
        public__2(out, pos);
    }

    /**
     * Writes the element count, then for each element either a single 0 int for null or the output
     * of do__21. The frame's size slot covers all of it.
     */
    public static <T extends Parcelable> void do__19(Parcel out, int name, T[] in, int flags, boolean allowNull) {
        T[] objArr = in;
        if (objArr == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        int size = objArr.length;
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            T item = objArr[i];
            if (item == null) {
                out.writeInt(0);
            } else {
                do__21(out, item, flags);
            }
        }
        public__2(out, pos);
    }

    public static void do__20(Parcel out, int name, String[] in, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        out.writeStringArray(in);
        public__2(out, pos);
    }

    // Writes a presence marker and a size slot, then the item, then backfills the size.
    private static <T extends Parcelable> void do__21(Parcel out, T item, int flags) {
        int length = out.dataPosition();
        out.writeInt(1);
        int opos = out.dataPosition();
        item.writeToParcel(out, flags);
        int pos = out.dataPosition();
        out.setDataPosition(length);
        out.writeInt(pos - opos);
        out.setDataPosition(pos);
    }

    // Writes a header with a zero size placeholder and returns the position after it.
    private static int new__2(Parcel out, int name) {
        // Setting the upper 16 bits marks the long form, so lpt7.goto_ reads the next int as the
        // size. Only the low 16 bits of name remain as the id.
        out.writeInt(-65536 | name);
        out.writeInt(0);
        return out.dataPosition();
    }

    // Small sizes are packed into the upper 16 bits; larger ones follow as a separate int.
    private static void new__3(Parcel out, int name, int bytes) {
        // 65535 itself is excluded from the packed form because 0xFFFF in the upper bits is the
        // long-form marker. For example, 70000 bytes gives 0xFFFF0000 | name followed by 70000.
        if (bytes >= 65535) {
            out.writeInt(-65536 | name);
            out.writeInt(bytes);
            return;
        }
        // Below 65535 the shifted size fits in the upper half. name is expected to stay within 16
        // bits, since any higher bits would mix into the size.
        out.writeInt(name | (bytes << 16));
    }

    /**
     * writeStringList writes its own count and elements, so only the frame size is backfilled
     * here.
     */
    public static void new__4(Parcel out, int name, List<String> in, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        out.writeStringList(in);
        public__2(out, pos);
    }

    // Fills in the size placeholder written by new__2.
    private static void public__2(Parcel out, int pos) {
        int currentPos = out.dataPosition();
        // pos - 4 is the zero int written by new__2. For example, with the slot at 104, pos 108
        // and the cursor at 128, this writes 20 and returns the cursor to 128 so later writes
        // append.
        out.setDataPosition(pos - 4);
        out.writeInt(currentPos - pos);
        out.setDataPosition(currentPos);
    }

    /**
     * Same layout as do__19 but taken from a List, and items are always written with flags 0.
     */
    public static <T extends Parcelable> void public__3(Parcel out, int name, List<T> in, boolean allowNull) {
        if (in == null) {
            if (allowNull) {
                new__3(out, name, 0);
            }
            return;
        }
        int pos = new__2(out, name);
        int size = in.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            T item = in.get(i);
            if (item == null) {
                out.writeInt(0);
            } else {
                do__21(out, item, 0);
            }
        }
        public__2(out, pos);
    }
}
