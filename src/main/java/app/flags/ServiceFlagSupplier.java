/*
 * Exposes the service flag through a static instance. isServiceFlagEnabled takes INSTANCE.get(), a
 * ServiceFlag wrapped by Suppliers.ofInstance and then Suppliers.memoize, and returns its
 * isEnabled result.
 */
package app.flags;

public final class ServiceFlagSupplier implements LazySupplier
{
    private static ServiceFlagSupplier INSTANCE = new ServiceFlagSupplier();
    private final LazySupplier<ServiceFlagValue> supplier;

    public static boolean isServiceFlagEnabled() {
        return ((ServiceFlagValue)INSTANCE.get()).isEnabled();
    }
    
    public ServiceFlagSupplier()
    {
        this(Suppliers.ofInstance(new ServiceFlag()));
    }

    private ServiceFlagSupplier(LazySupplier<ServiceFlagValue> provider)
    {
        this.supplier = Suppliers.memoize(provider);
    }

    @Override
    public final Object get()
    {
        return (ServiceFlagValue)supplier.get();
    }
	
}
