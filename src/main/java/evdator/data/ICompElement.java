package evdator.data;

import java.util.Set;

/**
 * A model object with a name and generic properties.
 */
public interface ICompElement extends IMerlinObj {
	String getName();

	/** The property keys this object offers. */
	Set<Object> getPropTypes(int options);

	<T> void setProperty(Object property, T value);

	Object getProperty(Object property);
}
