/*
 * Reads the file-lock-state-check boolean flag, which is created once at class load with false as
 * its second argument.
 */
package app.flags;

public final class FileLockStateCheckFlag implements BooleanFlag
{
    private static final FlagValue<Boolean> flag = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement")).booleanFlag("measurement.upload.file_lock_state_check", false);

    @Override
    public final boolean isEnabled()
    {
        return flag.get().booleanValue();
    }

}
