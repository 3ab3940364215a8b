// Stand-in for Phenotype's Supplier (the first commit's app/flags holds renamed Play-services flag code), which no registry serves under the name the first commit uses.
package app.flags;

public interface LazySupplier<T> {
    T get();
}
