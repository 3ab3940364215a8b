/*
 * Contract for a single boolean query that takes no arguments.
 */
package app.flags;

public interface LoggingFlag
{
    boolean isEnabled();
}
