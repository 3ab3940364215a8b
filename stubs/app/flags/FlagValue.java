// Stand-in for Phenotype's PhenotypeFlag (the first commit's app/flags holds renamed Play-services flag code), which no registry serves under the name the first commit uses: without the Play-services flag provider
// on this device every flag keeps its default value.
package app.flags;

public abstract class FlagValue<T> {
    private final FlagConfig config;
    private final String name;
    private final T defaultValue;

    FlagValue(FlagConfig config, String name, T defaultValue) {
        this.config = config;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    static FlagValue<Boolean> createBoolean(FlagConfig config, String name, boolean defaultValue) {
        return new FlagValue<Boolean>(config, name, defaultValue) {
            @Override
            Boolean parseValue(Object value) {
                if (value instanceof Boolean) {
                    return (Boolean) value;
                }
                return value instanceof String ? Boolean.valueOf((String) value) : null;
            }
        };
    }

    @SuppressWarnings("unchecked")
    static FlagValue<Long> createLong(FlagConfig config, String name, long defaultValue) {
        return new LongFlag(config, name, defaultValue);
    }

    static FlagValue<Double> createDouble(FlagConfig config, String name, double defaultValue) {
        return new DoubleFlag(config, name, defaultValue);
    }

    @SuppressWarnings("unchecked")
    static FlagValue<String> createString(FlagConfig config, String name, String defaultValue) {
        return new StringFlag(config, name, defaultValue);
    }

    abstract T parseValue(Object value);

    public T get() {
        return defaultValue;
    }

    String getFlagName() {
        return config.name + name;
    }

    String getName() {
        return getFlagName();
    }
}
