/*
 * Read-only set of boolean queries, each answering one named flag.
 */
package app.flags;

public interface Flags {
    boolean isClass();

    boolean isEnabledFlag();

    boolean isForEach();

    boolean isInterface();

    boolean isFinal();

    boolean isThrows();
}
