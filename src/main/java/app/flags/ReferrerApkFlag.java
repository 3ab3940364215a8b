/*
 * Contract for one boolean query, which InstallReferrerLoggingFlag answers from a configured flag.
 */
package app.flags;

public interface ReferrerApkFlag
{
    boolean isEnabled();
}
