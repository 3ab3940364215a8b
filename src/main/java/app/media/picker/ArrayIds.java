/*
 * Holds one int constant that the static initializer below assigns.
 */
package app.media.picker;

public final class ArrayIds {

    public static final int mpick_sort_options;

    static {
        mpick_sort_options = 2130903043;
    }
}
