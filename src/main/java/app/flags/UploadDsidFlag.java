/*
 * Holds the boolean that DsidUploadSupplier reads: isEnabled returns the upload-dsid flag value
 * built in the static block.
 */
package app.flags;

public final class UploadDsidFlag implements DsidFlagValue
{
    private static final FlagValue<Boolean> flag;

    static
    {
        final FlagConfig flagConfig = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement"));
        flag = flagConfig.booleanFlag("measurement.upload_dsid_enabled", false);
        // Built from the same config but never stored or read.
        flagConfig.longFlag("measurement.id.upload_dsid_enabled", 0L);
    }

    @Override
    public final boolean isEnabled()
    {
        return flag.get().booleanValue();
    }
}
