/*
 * Shares one static instance that wraps a FileLockStateCheckFlag supplier with Suppliers.memoize.
 * isEnabled goes through that instance's get, casts the result to BooleanFlag and reads its flag.
 */
package app.flags;

public final class CachedBooleanFlag implements LazySupplier {
    private static CachedBooleanFlag INSTANCE = new CachedBooleanFlag();
    private final LazySupplier<BooleanFlag> supplier;

    public CachedBooleanFlag() {
        this(Suppliers.create(new FileLockStateCheckFlag()));
    }

    private CachedBooleanFlag(LazySupplier<BooleanFlag> supplier) {
        this.supplier = Suppliers.memoize(supplier);
    }

    public static boolean isEnabled() {
        return ((BooleanFlag) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return this.supplier.get();
    }
}
