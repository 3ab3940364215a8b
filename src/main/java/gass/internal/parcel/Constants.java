/*
 * Two named int values, 1 and 2, with no behaviour of their own.
 */
package gass.internal.parcel;

public final class Constants {

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

}
