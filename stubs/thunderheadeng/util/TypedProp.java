/* Small stand-in replacement for a missing third-party utility library: a typed property key. */
package thunderheadeng.util;

import java.io.Serializable;

/** Property key with a default value; equal by key string. */
public class TypedProp<T> implements IPropertySet.Prop, Serializable {
	private static final long serialVersionUID = 1L;
	private final String d_key;
	/** Not serialized: stored keys only name the property. */
	private final transient T d_default;

	public TypedProp(String key, Class<T> type) { this(key, (T) null); }

	public TypedProp(String key, T defaultValue) {
		d_key = key;
		d_default = defaultValue;
	}

	@Override public T getDefault() { return d_default; }

	@Override public boolean equals(Object o) { return o instanceof TypedProp && ((TypedProp<?>) o).d_key.equals(d_key); }

	@Override public int hashCode() { return d_key.hashCode(); }

	@Override public String toString() { return d_key; }
}
