/*
 * Single-method contract for a yes/no test.
 */
package app.flags;

public interface BooleanCheck {
    boolean check();
}
