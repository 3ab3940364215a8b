/*
 * Answers BooleanCheck through check(), returning the disable-is-uploader flag built at class load
 * with true passed.
 */
package app.flags;

public final class UploaderFlag implements BooleanCheck
{
    private static final FlagValue<Boolean> flag = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement")).booleanFlag("measurement.upload.disable_is_uploader", true);

    @Override
    public final boolean check()
    {
        return flag.get().booleanValue();
    }

}
