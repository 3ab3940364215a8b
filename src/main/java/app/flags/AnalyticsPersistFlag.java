/*
 * Contract for a single boolean query; PersistTimeFlag answers it from a configured flag.
 */
package app.flags;

public interface AnalyticsPersistFlag
{
    boolean isEnabled();
}
