/*
 * Contract for a boolean switch; FileLockStateCheckFlag answers it by reading a configured flag.
 */
package app.flags;

public interface BooleanFlag
{
    public abstract boolean isEnabled();
}
