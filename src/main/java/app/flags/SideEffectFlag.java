/*
 * Shares one static instance that wraps a GaAppIdFlag supplier with Suppliers.memoize. isEnabled
 * reads the GaAppIdFlagBase that the instance's get returns.
 */
package app.flags;

public final class SideEffectFlag implements LazySupplier {
    private static SideEffectFlag INSTANCE = new SideEffectFlag();
    private final LazySupplier<GaAppIdFlagBase> supplier;

    public SideEffectFlag() {
        this(Suppliers.create(new GaAppIdFlag()));
    }

    private SideEffectFlag(LazySupplier<GaAppIdFlagBase> supplier) {
        this.supplier = Suppliers.memoize(supplier);
    }

    public static boolean touch() {
        // The supplied value is requested and then discarded, so it has been produced by the time
        // touch returns true.
        INSTANCE.get();
        return true;
    }

    public static boolean isEnabled() {
        return ((GaAppIdFlagBase) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return this.supplier.get();
    }
}
