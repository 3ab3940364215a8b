/*
 * Answers GaAppIdFlagBase by reading the ga_app_id boolean flag, which is created once at class
 * load with false passed.
 */
package app.flags;

public final class GaAppIdFlag implements GaAppIdFlagBase
{
    private static final FlagValue<Boolean> flag = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement")).booleanFlag("measurement.ga.ga_app_id", false);

    @Override
    public final boolean isEnabled()
    {
        return flag.get().booleanValue();
    }

}
