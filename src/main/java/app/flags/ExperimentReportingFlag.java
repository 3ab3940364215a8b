/*
 * Reads the experiment-reporting boolean flag, which is built once at class load with true as its
 * second argument.
 */
package app.flags;

public final class ExperimentReportingFlag implements ExperimentFlag
{
    private static final FlagValue<Boolean> flag = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement")).booleanFlag("measurement.experiment.enable_experiment_reporting", true);

    @Override
    public final boolean isEnabled()
    {
        return flag.get().booleanValue();
    }

}
