/*
 * Supplier that returns the value given at construction on every call. Two instances are equal
 * when their values are equal or both null, and the hash comes from that value.
 */
package app.flags;

import java.io.Serializable;
import java.util.Arrays;

final class ConstantSupplier<T> implements LazySupplier<T>, Serializable {
    private final T value;

    ConstantSupplier(T value) {
        this.value = value;
    }

    @Override
    public final T get() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            T value = this.value;
            Object otherValue = ((ConstantSupplier<?>) obj).value;
            // The identity check covers two nulls, so equals is only called on a non-null value.
            return value == otherValue || (value != null && value.equals(otherValue));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the value's hash, or 31 for null.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final String toString() {
        String valueString = String.valueOf(this.value);
        // The capacity adds 22 for the wrapper text around the value.
        return new StringBuilder(String.valueOf(valueString).length() + 22).append("Suppliers.ofInstance(").append(valueString).append(")").toString();
    }
}
