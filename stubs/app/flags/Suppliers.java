// Stand-in for Phenotype's Suppliers (the first commit's app/flags holds renamed Play-services flag code), which no registry serves under the name the first commit uses: fixed and memoizing suppliers.
package app.flags;

public final class Suppliers {
    static <T> LazySupplier<T> ofInstance(T instance) {
        return new ConstantSupplier<>(instance);
    }

    static <T> LazySupplier<T> create(T instance) {
        return new ConstantSupplier<>(instance);
    }

    static <T> LazySupplier<T> memoize(LazySupplier<T> delegate) {
        return new LazySupplier<T>() {
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            value = delegate.get();
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
