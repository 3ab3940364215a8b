/*
 * Answers AnalyticsPersistFlag from the persist-time boolean flag, which the static block creates
 * from one shared FlagConfig.
 */
package app.flags;

public final class PersistTimeFlag implements AnalyticsPersistFlag
{
    private static final FlagValue<Boolean> flag;

    static
    {
        final FlagConfig flagConfig = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement"));
        flag = flagConfig.booleanFlag("measurement.reset_analytics.persist_time", false);
        // The long flag comes from the same config but is not stored, so isEnabled never reads it.
        flagConfig.longFlag("measurement.id.reset_analytics.persist_time", 0L);
    }

    @Override
    public final boolean isEnabled()
    {
        return flag.get().booleanValue();
    }

}
