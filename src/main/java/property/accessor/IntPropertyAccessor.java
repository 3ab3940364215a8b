/*
 * Makes an Integer property writable by routing setValue to the primitive setInt that subclasses
 * implement.
 */
package property.accessor;

public abstract class IntPropertyAccessor<T> extends PropertyAccessor<T, Integer> {

	public IntPropertyAccessor(String name) {
		super(Integer.class, name);
	}

	public abstract void setInt(T t, int value);

	/** {@inheritDoc} */
	@Override
	public final void setValue(T t, Integer value) {
		// intValue on a null value throws NullPointerException.
		setInt(t, value.intValue());
	}
}
