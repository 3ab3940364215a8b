/*
 * Makes a Float property writable by routing setValue to the primitive setFloat that subclasses
 * implement.
 */
package property.accessor;

public abstract class FloatPropertyAccessor<T> extends PropertyAccessor<T, Float> {

	public FloatPropertyAccessor(String name) {
		super(Float.class, name);
	}

	public abstract void setFloat(T t, float value);

	/** {@inheritDoc} */
	@Override
	public final void setValue(T t, Float value) {
		// Auto-unboxing: a null value throws NullPointerException.
		setFloat(t, value);
	}
}
