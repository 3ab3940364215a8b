/*
 * Exposes the upload dsid flag through a static instance. isDsidUploadEnabled takes
 * INSTANCE.get(), an UploadDsidFlag wrapped by Suppliers.ofInstance and then Suppliers.memoize,
 * and returns its isEnabled result.
 */
package app.flags;

public final class DsidUploadSupplier implements LazySupplier
{
    private static DsidUploadSupplier INSTANCE = new DsidUploadSupplier();
    private final LazySupplier<DsidFlagValue> supplier;

    public static boolean isDsidUploadEnabled() 
    {
        return ((DsidFlagValue) DsidUploadSupplier.INSTANCE.get()).isEnabled();
    }
    
    public DsidUploadSupplier()
    {
        this(Suppliers.ofInstance(new UploadDsidFlag()));
    }

    private DsidUploadSupplier(LazySupplier<DsidFlagValue> provider)
    {
        this.supplier = Suppliers.memoize(provider);
    }

    @Override
    public final Object get()
    {
        return (DsidFlagValue)supplier.get();
    }
}
