/*
 * Reports a feature switch that is always off.
 */
package app.media.picker.stub;

public class DisabledFlag {
    public static boolean isEnabled() {
        return false;
    }
}
