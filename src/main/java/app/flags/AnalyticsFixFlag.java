/*
 * Exposes one boolean flag from the measurement package's Phenotype namespace, with false as its
 * default.
 */
package app.flags;

public final class AnalyticsFixFlag implements BooleanFlagSource {
    private static final FlagValue<Boolean> FLAG = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement")).booleanFlag("measurement.collection.service.update_with_analytics_fix", false);

    @Override // app.flags.BooleanFlagSource
    public final boolean get() {
        return FLAG.get().booleanValue();
    }
}
