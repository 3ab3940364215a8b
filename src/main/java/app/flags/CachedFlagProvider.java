/*
 * Shares one static instance that wraps a PersistTimeFlag supplier with Suppliers.memoize.
 * isEnabled calls that instance's get, casts the result to AnalyticsPersistFlag and returns its
 * isEnabled answer.
 */
package app.flags;

public final class CachedFlagProvider implements LazySupplier {
    private static CachedFlagProvider INSTANCE = new CachedFlagProvider();
    private final LazySupplier<AnalyticsPersistFlag> supplier;

    public CachedFlagProvider() {
        this(Suppliers.create(new PersistTimeFlag()));
    }

    private CachedFlagProvider(LazySupplier<AnalyticsPersistFlag> supplier) {
        this.supplier = Suppliers.memoize(supplier);
    }

    public static boolean isEnabled() {
        return ((AnalyticsPersistFlag) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return this.supplier.get();
    }
}
