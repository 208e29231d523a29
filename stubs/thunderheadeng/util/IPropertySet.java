/* Small stand-in replacement for a missing third-party utility library: a set of property values by key. */
package thunderheadeng.util;

/** Property values by key. */
public interface IPropertySet {
	/** A property key. */
	interface Prop {
		/** Value of an unset property. */
		Object getDefault();
	}

	void set(Prop key, Object value);

	/** The value, or the key's default when unset. */
	Object get(Prop key);
}
