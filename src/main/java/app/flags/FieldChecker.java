/*
 * Callback that answers a yes/no check for one int field value.
 */
package app.flags;

public interface FieldChecker {

    boolean check(int field);
}
