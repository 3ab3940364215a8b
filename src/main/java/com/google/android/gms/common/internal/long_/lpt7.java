/*
 * Reads back the tagged Parcel layout that COM4 writes. new__2 consumes the object header, checks
 * that its id is 20293 and that its size stays within the parcel, and returns the end position
 * that interface_ later compares with the cursor. Fields are read by taking a header with do__4
 * and its id with do__3, then consuming the field with a typed reader or skipping it with byte_.
 * goto_ turns a header into a byte size, and each nullable reader returns null when that size is
 * 0. Variable-size readers jump to the field start plus its size after reading, while fixed-size
 * readers demand an exact size of 4 or 8. Format errors throw the nested Nul exception, not the
 * top-level Nul class.
 */
package com.google.android.gms.common.internal.long_;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class lpt7 {
    /**
     * Returns null for a zero-size field. Any other size must be 4, matching COM4's int encoding,
     * and any nonzero int reads as true.
     */
    public static Boolean abstract_(Parcel in, int name) {
        int header = goto_(in, name);
        if (header == 0) {
            return null;
        }
        do__8(in, name, header, 4);
        return Boolean.valueOf(in.readInt() != 0);
    }

    /**
     * currentPos is taken after goto_, which may already have consumed a long-form size int, so it
     * marks the first data byte. The jump afterward skips any bytes the reader left unread.
     */
    public static String[] boolean_(Parcel in, int name) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        String[] parsed = in.createStringArray();
        in.setDataPosition(currentPos + header);
        return parsed;
    }

    /**
     * Skips a field by its size, for example one with an unknown id. goto_ first consumes the
     * extra size int when the header uses the long form.
     */
    public static void byte_(Parcel in, int name) {
        int header = goto_(in, name);
        in.setDataPosition(in.dataPosition() + header);
    }

    /**
     * Non-null fixed field: any size other than 4, including 0 from a null write, throws Nul.
     */
    public static float class_(Parcel in, int name) {
        do__7(in, name, 4);
        return in.readFloat();
    }

    public static int const_(Parcel in, int name) {
        do__7(in, name, 4);
        return in.readInt();
    }

    /**
     * Extracts the field id from a header; for example, 0x00040002 & 0xFFFF = 2.
     */
    public static int do__3(int header) {
        return 65535 & header;
    }

    public static int do__4(Parcel in) {
        return in.readInt();
    }

    public static Bundle do__5(Parcel in, int name) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        Bundle bundle = in.readBundle();
        in.setDataPosition(currentPos + header);
        return bundle;
    }

    /**
     * The creator reads from the current position, and the jump afterward keeps the cursor correct
     * even if it consumed fewer bytes than the field size.
     */
    public static <T extends Parcelable> T do__6(Parcel in, int name, Parcelable.Creator<T> creator) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        T item = creator.createFromParcel(in);
        in.setDataPosition(currentPos + header);
        return item;
    }

    /**
     * Unlike do__8, this reads the size from the header via goto_ before comparing. The
     * StringBuilder numbers are only initial capacities.
     */
    private static void do__7(Parcel in, int name, int expectedSize) {
        int size = goto_(in, name);
        if (size != expectedSize) {
            String hexSize = Integer.toHexString(size);
            throw new Nul(new StringBuilder(String.valueOf(hexSize).length() + 46).append("Expected size ").append(expectedSize).append(" got ").append(size).append(" (0x").append(hexSize).append(")").toString(), in);
        }
    }

    private static void do__8(Parcel in, int name, int size, int expectedSize) {
        if (size != expectedSize) {
            String hexSize = Integer.toHexString(size);
            throw new Nul(new StringBuilder(String.valueOf(hexSize).length() + 46).append("Expected size ").append(expectedSize).append(" got ").append(size).append(" (0x").append(hexSize).append(")").toString(), in);
        }
    }

    public static Double float_(Parcel in, int name) {
        int header = goto_(in, name);
        if (header == 0) {
            return null;
        }
        do__8(in, name, header, 8);
        return Double.valueOf(in.readDouble());
    }

    public static ArrayList<String> for_(Parcel in, int name) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        ArrayList<String> parsed = in.createStringArrayList();
        in.setDataPosition(currentPos + header);
        return parsed;
    }

    // The size sits in the upper 16 bits, unless they are all set; then it follows as a separate int.
    public static int goto_(Parcel in, int name) {
        // For example, 0x00040002 gives 4 without touching the parcel, while 0xFFFF0003 reads the
        // next int. The mask keeps a negative header from sign-extending into the size.
        if ((name & 0xffff0000) != 0xffff0000) {
            return (name >> 16) & 65535;
        }
        return in.readInt();
    }

    public static Long if__2(Parcel in, int name) {
        int header = goto_(in, name);
        if (header == 0) {
            return null;
        }
        do__8(in, name, header, 8);
        return Long.valueOf(in.readLong());
    }

    /**
     * Throws unless the cursor sits exactly on the end position from new__2, so both overreads and
     * fields left unread are reported.
     */
    public static void interface_(Parcel in, int endPos) {
        if (in.dataPosition() != endPos) {
            throw new Nul(new StringBuilder(37).append("Overread allowed size end=").append(endPos).toString(), in);
        }
    }

    public static String native_(Parcel in, int name) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        String parsed = in.readString();
        in.setDataPosition(currentPos + header);
        return parsed;
    }

    public static int new__2(Parcel in) {
        String str;
        int header = do__4(in);
        int size = goto_(in, header);
        // do__4 and goto_ consume the header and any long-form size before this point, so start is
        // the first byte inside the object.
        int start = in.dataPosition();
        if (do__3(header) != 20293) {
            str = "Expected object header. Got 0x";
            String valueOf = String.valueOf(Integer.toHexString(header));
            throw new Nul(valueOf.length() != 0 ? str.concat(valueOf) : new String(str), in);
        }
        int end = start + size;
        // end < start catches a negative size or int overflow. For example, start 8, size 100 and
        // dataSize 60 give end 108 > 60, which throws.
        if (end < start || end > in.dataSize()) {
            throw new Nul(new StringBuilder(54).append("Size read is invalid start=").append(start).append(" end=").append(end).toString(), in);
        }
        return end;
    }

    public static byte[] new__3(Parcel in, int name) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        byte[] parsed = in.createByteArray();
        in.setDataPosition(currentPos + header);
        return parsed;
    }

    public static <T> T[] new__4(Parcel in, int name, Parcelable.Creator<T> creator) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        T[] parsed = in.createTypedArray(creator);
        in.setDataPosition(currentPos + header);
        return parsed;
    }

    /**
     * A negative count yields an empty list because the loop never runs. The final jump moves to
     * the field end regardless of how many ints were read.
     */
    public static ArrayList<Integer> public__2(Parcel in, int name) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        ArrayList<Integer> parsed = new ArrayList();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            parsed.add(Integer.valueOf(in.readInt()));
        }
        in.setDataPosition(currentPos + header);
        return parsed;
    }

    public static <T> ArrayList<T> public__3(Parcel in, int name, Parcelable.Creator<T> creator) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        ArrayList parsed = in.createTypedArrayList(creator);
        in.setDataPosition(currentPos + header);
        return parsed;
    }

    public static Float short_(Parcel in, int name) {
        int header = goto_(in, name);
        if (header == 0) {
            return null;
        }
        do__8(in, name, header, 4);
        return Float.valueOf(in.readFloat());
    }

    public static long this_(Parcel in, int name) {
        do__7(in, name, 8);
        return in.readLong();
    }

    /**
     * A non-null boolean requires size 4, and any nonzero int is true.
     */
    public static boolean throw_(Parcel in, int name) {
        do__7(in, name, 4);
        return in.readInt() != 0;
    }

    public static IBinder throws_(Parcel in, int name) {
        int header = goto_(in, name);
        int currentPos = in.dataPosition();
        if (header == 0) {
            return null;
        }
        IBinder binder = in.readStrongBinder();
        in.setDataPosition(currentPos + header);
        return binder;
    }

    /**
     * Appends the cursor position and data size at the moment of failure to the message.
     */
    public static class Nul extends RuntimeException {
        public Nul(String message, Parcel in) {
            super(new StringBuilder(String.valueOf(message).length() + 41).append(message).append(" Parcel: pos=")
                    .append(in.dataPosition()).append(" size=").append(in.dataSize()).toString());
        }
    }
}
