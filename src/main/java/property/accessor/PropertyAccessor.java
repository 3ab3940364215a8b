package property.accessor;

/**
 * An accessor for a property in object of some type.
 * This class provides uniform access to a property named {@code name} in an object
 * of type {@code T}. The property is of type {@code V}. By default, instances are
 * read-only.
 * 
 * @param <T> the type of the object being accessed
 * @param <V> the type of the property
 */
public abstract class PropertyAccessor<T, V> {

	private final String propertyName;

	/**
	 * @param valueClass the class of the property
	 * @param name the name of the property
	 */
	public PropertyAccessor(Class<V> valueClass, String name) {
		this.propertyName = name;
	}
	
	/**
	 * Gets the value of the property from the object {@code t}.
	 * 
	 * @param t the object to get the property's value from
	 * @return the value of the property in {@code t}
	 */
	public abstract V getValue(T t);
	
	/**
	 * Gets the name of the property being accessed.
	 * 
	 * @return the name of the property being accessed.
	 */
	public String getName() {
		return this.propertyName;
	}
	
	/**
	 * Sets the property value in object {@code t} to {@code value}.
	 * The default implementation throws {@code UnsupportedOperationException}.
	 * 
	 * @param t the object to set the property's value in
	 * @param value the value to set the property to
	 */
	public void setValue(T t, V value) {
		throw new UnsupportedOperationException("Property " + getName() + " is read-only");
	}
}
