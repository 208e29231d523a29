/* Small stand-in replacement for a missing third-party utility library: an object whose properties are read and written by key. */
package thunderheadeng.util;

/** Properties by key. */
public interface ISurrogate {
	/** Returned by getProperty for a key the object does not have. */
	Object NOT_SUPPORTED = new Object() {
		@Override public String toString() { return "<not supported>"; }
	};

	<T> void setProperty(Object property, T value);

	Object getProperty(Object property);
}
