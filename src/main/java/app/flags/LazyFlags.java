/*
 * Static access point for a FlagsImpl. The public constructor wraps a fixed DefaultFlags supplier
 * in Suppliers.memoize, and isEnabled reads through the shared instance.
 */
package app.flags;

public final class LazyFlags implements LazySupplier {
    private final LazySupplier<FlagsImpl> supplier;

    private static LazyFlags INSTANCE = new LazyFlags();

    public static boolean isEnabled() {
        // Each call goes through INSTANCE's memoized supplier and then asks the returned
        // FlagsImpl.
        return ((FlagsImpl) INSTANCE.get()).isEnabled();
    }

    public LazyFlags() {
        this(Suppliers.ofInstance(new DefaultFlags()));
    }

    private LazyFlags(final LazySupplier<FlagsImpl> supplier) {
        this.supplier = Suppliers.memoize(supplier);
    }

    @Override
    public final Object get() {
        return (FlagsImpl) this.supplier.get();
    }
}
