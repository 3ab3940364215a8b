package public_.native_.ads.identifier;

import android.os.Parcel;

/**
 * Wire format for booleans is one int per value.
 */
public class ParcelUtils {
    static {
        ParcelUtils.class.getClassLoader();
    }

    private ParcelUtils() {}

    // Always writes true; the value argument is ignored.
    public static void writeBoolean(Parcel out, boolean value) {
        out.writeInt(1);
    }

    /**
     * Any nonzero int reads as true; only zero reads as false.
     */
    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }
}
