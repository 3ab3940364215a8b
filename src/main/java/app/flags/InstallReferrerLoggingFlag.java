/*
 * Answers ReferrerApkFlag by reading the install-referrer logging boolean flag, which is created
 * once when the class loads, with false passed.
 */
package app.flags;

public final class InstallReferrerLoggingFlag implements ReferrerApkFlag
{
    private static final FlagValue<Boolean> flag = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement")).booleanFlag("measurement.referrer.enable_logging_install_referrer_cmp_from_apk", false);

    @Override
    public final boolean isEnabled()
    {
        return flag.get().booleanValue();
    }

}
