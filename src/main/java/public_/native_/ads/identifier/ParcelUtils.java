/*
 * Static helpers for the parcel encodings these binder calls use: booleans as ints, nullable
 * parcelables behind a presence flag, and interfaces as their binders.
 */
package public_.native_.ads.identifier;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    static {
        ParcelUtils.class.getClassLoader();
    }

    private ParcelUtils() {}

    // Writes 1 for true and 0 for false.
    public static void writeBoolean(Parcel out, boolean value) {
        out.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel in) {
        // Any nonzero int reads as true, not only 1.
        return in.readInt() != 0;
    }

    /**
     * A leading int says whether a value follows: 0 reads as null.
     */
    public static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    public static void writeParcelable(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            // This 1 flag is what readParcelable checks before calling the creator; writeToParcel
            // gets flags 0.
            out.writeInt(1);
            value.writeToParcel(out, 0);
        }
    }

    public static void writeStrongInterface(Parcel out, IInterface value) {
        // A null interface is written as a null binder.
        out.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
