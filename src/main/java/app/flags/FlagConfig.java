/*
 * Holds a content URI plus a name and group for a set of flags, and creates typed FlagValue
 * objects bound to it; each factory passes this config, the flag key and the default to the
 * matching FlagValue.create method.
 */
package app.flags;

import android.content.Context;
import android.net.Uri;

public final class FlagConfig {
    final Uri uri;
    final String name;
    final String group;

    /**
     * Only uri, name and group are kept; the remaining arguments are accepted and not stored.
     */
    private FlagConfig(String accountName, Uri uri, String name, String group, boolean herrings, boolean regexValidate, boolean useMainThread, boolean folsom, Predicate<Context, Boolean> parsingSettings) {
        this.uri = uri;
        this.name = name;
        this.group = group;
    }

    public FlagConfig(Uri uri) {
        // The public constructor fixes name and group to empty strings and every option to false
        // or null.
        this(null, uri, "", "", false, false, false, false, null);
    }

    public final FlagValue<Double> doubleFlag(String guidString, double defaultValue) {
        return FlagValue.createDouble(this, guidString, defaultValue);
    }

    public final FlagValue<Long> longFlag(String guidString, long defaultValue) {
        return FlagValue.createLong(this, guidString, defaultValue);
    }

    public final FlagValue<String> stringFlag(String guidString, String defaultValue) {
        return FlagValue.createString(this, guidString, defaultValue);
    }

    public final FlagValue<Boolean> booleanFlag(String guidString, boolean defaultValue) {
        return FlagValue.createBoolean(this, guidString, defaultValue);
    }
}
